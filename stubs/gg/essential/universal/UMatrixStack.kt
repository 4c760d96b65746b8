// Stand-in for UniversalCraft's UMatrixStack: wraps the host's matrix stack; the global state is the host's, drawn by nothing.
package gg.essential.universal

import net.minecraft.class_4587

class UMatrixStack(val matrices: class_4587) {
    fun push() = matrices.method_22903()

    fun pop() = matrices.method_22909()

    fun translate(x: Float, y: Float, z: Float) = matrices.method_22904(x.toDouble(), y.toDouble(), z.toDouble())

    fun <R> runWithGlobalState(block: () -> R): R = block()
}
