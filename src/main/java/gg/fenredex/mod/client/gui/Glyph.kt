package gg.fenredex.mod.client.gui

import net.minecraft.class_2960

/**
 * @param u        The X position of the glyph in the texture
 * @param v        The Y position of the glyph in the texture
 * @param width    The width of the glyph
 * @param height   The height of the glyph
 * @param texture  The id of the glyph map texture
 */
data class Glyph(
    val u: Float,
    val v: Float,
    val width: Int,
    val height: Int,
    val texture: class_2960,
    val map: GlyphMap
)
