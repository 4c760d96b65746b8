/*
 * Shared UI colours, plus withAlpha, which copies a colour's RGB values with a new alpha.
 */
package gg.fenredex.mod.client.gui

import java.awt.Color

object MantlePalette {
    val text = Color(0xF2F2F7)
    val overlayGradient = Color(0x0E0B1A)
    val TRANSPARENT = Color(0, 0, 0, 0)
}

/**
 * Passing an alpha outside 0..255 makes the Color constructor throw an IllegalArgumentException.
 */
fun Color.withAlpha(alpha: Int): Color = Color(red, green, blue, alpha)
