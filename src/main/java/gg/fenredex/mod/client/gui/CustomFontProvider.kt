/*
 * A font provider that draws text from a TrueType resource using two glyph maps. preInitialize
 * must run first: it loads the font at a base size of 24 and builds maps for printable ASCII
 * (0x20–0x7E) and 0xA0–0xFF. Until then, every character is skipped and all widths are 0.
 * Measuring and drawing both scale glyph metrics from the base size to the requested size, and
 * characters outside both maps draw nothing and add no width.
 */
package gg.fenredex.mod.client.gui

import gg.essential.elementa.font.FontProvider
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import java.awt.Color
import java.awt.Font

class CustomFontProvider(private val path: String) : FontProvider {
    private var maps = emptyList<GlyphMap>()

    fun preInitialize() {
        // A missing resource fails with an IllegalStateException that names the path.
        val stream = javaClass.getResourceAsStream(path) ?: error("Font $path not found")
        val font = stream.use { Font.createFont(Font.TRUETYPE_FONT, it) }.deriveFont(FONT_SIZE)
        maps = listOf(GlyphMap(font, ' ', '\u007f'), GlyphMap(font, '\u00a0', '\u0100'))
        maps.forEach { it.getGlyph(it.start) }
    }

    /**
     * The end bound is exclusive: '~' (0x7E) falls in the first map, while 0x7F falls in neither
     * map and is skipped.
     */
    private fun glyphOf(c: Char) = maps.firstOrNull { c >= it.start && c < it.end }?.getGlyph(c)

    override fun getStringWidth(string: String, pointSize: Float): Float =
        string.sumOf { glyphOf(it)?.width ?: 0 } * pointSize / FONT_SIZE

    override fun drawString(matrixStack: UMatrixStack, string: String, color: Color, x: Float, y: Float, originalPointSize: Float, scale: Float) {
        // Converts base-size pixels to screen units; for example, originalPointSize 12 at scale 2
        // gives a factor of 1.0.
        val factor = originalPointSize * scale / FONT_SIZE
        var left = x.toDouble()
        val top = y.toDouble()
        for (c in string) {
            val glyph = glyphOf(c) ?: continue
            val right = left + glyph.width * factor
            val bottom = top + glyph.height * factor
            // UVs divide the glyph's pixel rectangle by the map size. For example, u 64 with width
            // 16 on a map 256 wide gives u0 = 0.25 and u1 = 0.3125.
            val u0 = glyph.u.toDouble() / glyph.map.getWidth()
            val v0 = glyph.v.toDouble() / glyph.map.getHeight()
            val u1 = (glyph.u.toDouble() + glyph.width) / glyph.map.getWidth()
            val v1 = (glyph.v.toDouble() + glyph.height) / glyph.map.getHeight()
            // Each character binds its glyph's own texture and draws one quad immediately, so
            // consecutive characters can come from different maps.
            UGraphics.bindTexture(0, glyph.texture)
            val buffer = UGraphics.getFromTessellator()
            buffer.beginWithDefaultShader(UGraphics.DrawMode.QUADS, UGraphics.CommonVertexFormats.POSITION_TEXTURE_COLOR)
            // The vertices run bottom-left, bottom-right, top-right, top-left, with v1 on the
            // bottom edge.
            buffer.pos(matrixStack, left, bottom, 0.0).tex(u0, v1).color(color).endVertex()
            buffer.pos(matrixStack, right, bottom, 0.0).tex(u1, v1).color(color).endVertex()
            buffer.pos(matrixStack, right, top, 0.0).tex(u1, v0).color(color).endVertex()
            buffer.pos(matrixStack, left, top, 0.0).tex(u0, v0).color(color).endVertex()
            buffer.drawDirect()
            // Moves the pen by the scaled width of this glyph; a skipped character moves it by
            // nothing.
            left = right
        }
    }

    private companion object {
        /**
         * The size at which all glyph metrics are measured; both getStringWidth and drawString
         * divide by it.
         */
        const val FONT_SIZE = 24f
    }
}
