// Stand-in for UniversalCraft's UMatrixStack: wraps the host's matrix stack.
package gg.essential.universal

import net.minecraft.class_4587

class UMatrixStack(val matrices: class_4587)
