// Stand-in for UniversalCraft's UScreen: a host screen that hands drawing to an open method.
package gg.essential.universal

import net.minecraft.class_437
import net.minecraft.class_4587

abstract class UScreen : class_437() {
    open fun onDrawScreen(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) {}

    override fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) =
        onDrawScreen(UMatrixStack(matrices), mouseX, mouseY, delta)

    companion object {
        @JvmStatic
        val currentScreen: class_437?
            get() = UMinecraft.getMinecraft().field_1755

        @JvmStatic
        fun displayScreen(screen: class_437?) = UMinecraft.getMinecraft().method_1507(screen)
    }
}
