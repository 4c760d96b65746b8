// Stand-in for UniversalCraft's UKeyboard: GLFW key codes.
package gg.essential.universal

object UKeyboard {
    const val KEY_ESCAPE = 256
    const val KEY_M = 77
    const val KEY_RSHIFT = 344
}
