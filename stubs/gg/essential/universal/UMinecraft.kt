// Stand-in for UniversalCraft's UMinecraft: the host client.
package gg.essential.universal

import net.minecraft.class_310

object UMinecraft {
    @JvmStatic
    fun getMinecraft(): class_310 = class_310.method_1551()
}
