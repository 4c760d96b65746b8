package gg.fenredex.mod.client.gui

import gg.essential.universal.UGraphics
import gg.essential.universal.UMinecraft
import gg.fenredex.mod.MantleConstants

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.File

import javax.imageio.ImageIO

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt

import net.minecraft.class_2960

/**
 * Contains a map of characters to glyphs. <br>
 * Note that `start` and `end` are to prevent other unicode characters from leaking in
 *
 * @param font   The font to use for glyph generation
 * @param start  The starting character of the map
 * @param end    The ending character of the map
 */
class GlyphMap(val font: Font, val start: Char, val end: Char) {

    companion object {
        private val debugMode = MantleConstants.debugMode || System.getProperty("mantle.debug.fonts", "false").toBoolean()
        private const val GLYPH_PADDING = 5
        private val nameChars = "0123456789abcdefghijklmnopqrstuvwxyz_-".toCharArray()
    }

    private val glyphs = mutableMapOf<Char, Glyph>()
    private var generated = false

    private val transform = AffineTransform()
    private val initialFontRenderCtx: FontRenderContext = FontRenderContext(transform, true, false)

    private val texture: class_2960
    private var width = 0
    private var height = 0

    init {
        val name = buildString {
            repeat(16) {
                append(nameChars.random())
            }
        }
        // A random name gives maps built from the same font and range different texture ids.
        this.texture = class_2960(MantleConstants.ID, "fonts/$name")
    }

    fun getWidth(): Int {
        return width
    }

    fun getHeight(): Int {
        return height
    }

    /**
     * Generates the atlas on the first miss. Characters outside start until end minus one throw
     * IllegalStateException.
     */
    fun getGlyph(c: Char): Glyph {
        var glyph = glyphs[c]
        if (glyph == null) {
            if (!generated) {
                generate()
            }
            glyph = glyphs[c] ?: error("Glyph '$c' not found")
        }
        return glyph
    }

    /**
     * Does not trigger generation, so it returns false until the first getGlyph call.
     */
    fun exists(c: Char): Boolean {
        return c in glyphs
    }

    /**
     * Width and height read -1 until the next getGlyph regenerates the atlas under the same
     * texture id.
     */
    fun free() {
        UMinecraft.getMinecraft().method_1531().method_4615(texture)
        this.glyphs.clear()
        width = -1
        height = -1
        generated = false
    }

    private fun generate() {
        if (generated) {
            return
        }
        glyphs.clear()

        val generatedGlyphs = mutableMapOf<Char, Glyph>()
        // end is exclusive: the loop below covers start through end minus one.
        val range = end - start - 1
        // Glyphs per row. For example, a range of 95 gives ceil(sqrt(95)) = 10, times 1.5 = 15.
        val charsVert = (ceil(sqrt(range.toDouble())).toInt() * 1.5).toInt()

        // these are just for storing the current location in the image
        var x = 0
        var y = 0

        var imageWidth = 0
        var imageHeight = 0
        var largestGlyphHeight = 0
        run {
            var charNX = 0
            for (i in 0..range) {
                val current = start + i

                // Get the bounds of the glyph and measure the dimensions
                val bounds = font.getStringBounds(current.toString(), initialFontRenderCtx)
                val width = ceil(bounds.width).toInt()
                val height = ceil(bounds.height).toInt()

                // Wrapping drops down by the tallest glyph in the finished row plus padding.
                if (charNX >= charsVert) {
                    x = 0
                    y += largestGlyphHeight + GLYPH_PADDING
                    charNX = 0
                    largestGlyphHeight = 0
                }

                // Update the image dimensions.
                // NOTE: The glyph padding has been included here
                imageWidth = max(imageWidth, x + width)
                imageHeight = max(imageHeight, y + height)

                largestGlyphHeight = max(largestGlyphHeight, height)
                generatedGlyphs[current] = Glyph(x.toFloat(), y.toFloat(), width, height, texture, this)
                x += width + GLYPH_PADDING
                charNX++
            }
        }
        // Trailing padding is added, and the minimum of 1 avoids a zero-sized image, which
        // BufferedImage rejects.
        val image = BufferedImage(max(imageWidth + GLYPH_PADDING, 1), max(imageHeight + GLYPH_PADDING, 1), BufferedImage.TYPE_INT_ARGB)
        this.width = image.width
        this.height = image.height

        // Create image
        val graphics = image.createGraphics()
        // Fractional metrics stay off, as in the measuring context, so drawn glyphs match the
        // measured cell sizes.
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)

        graphics.font = font
        // Set background to transparent
        graphics.color = MantlePalette.TRANSPARENT
        graphics.fillRect(0, 0, image.width, image.height)

        // Write the glyphs to the image
        graphics.color = Color.WHITE
        for ((char, glyph) in generatedGlyphs) {
            val metrics = graphics.fontMetrics
            // drawString takes a baseline, so the ascent moves the glyph down from the top of its
            // cell.
            graphics.drawString(char.toString(), glyph.u, glyph.v + metrics.ascent)
            glyphs[char] = glyph
        }

        if (debugMode) {
            createDebugImage(image)
        }

        // Update the texture with the new image
        UMinecraft.getMinecraft().method_1531().method_4616(texture, UGraphics.getTexture(image))

        // Set only after the upload, so an exception above leaves the map ungenerated.
        this.generated = true
    }

    /**
     * Create a debug image if debug mode is on or the program was launched with -Dmantle.debug.fonts
     */
    private fun createDebugImage(image: BufferedImage) {
        val filename = "glyphs ${start.code}_${end.code} (${font.fontName}).png"
        val file = File(MantleConstants.modDirectory, "Fonts").resolve(filename)

        if (!file.parentFile.exists()) {
            if (!file.parentFile.mkdirs()) {
                error("Failed to create parent directories for file $filename")
            }
        }
        ImageIO.write(image, "png", file)
    }
}
