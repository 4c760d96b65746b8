// Stands in for Minecraft's NativeImage (real pixels), textures, texture manager, sprites and sprite atlas.
package net.minecraft

import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.stream.IntStream
import javax.imageio.ImageIO

class class_1011(private val width: Int, private val height: Int, useStb: Boolean) : AutoCloseable {
    private val pixels = IntArray(width * height)
    @JvmField var field_4988 = ++pointers

    fun method_4307() = width
    fun method_4323() = height
    /**
     * This stub has no bounds check, so an x past the width reads the next row, where Minecraft
     * throws.
     */
    fun method_4315(x: Int, y: Int) = pixels[x + y * width]
    fun method_4305(x: Int, y: Int, color: Int) {
        pixels[x + y * width] = color
    }
    fun method_4312(level: Int, x: Int, y: Int, skipPixels: Int, skipRows: Int, width: Int, height: Int, mipmap: Boolean, close: Boolean) {
        if (close) close()
    }
    fun method_4325(file: File) {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        for (i in pixels.indices) image.setRGB(i % width, i / width, swap(pixels[i]))
        ImageIO.write(image, "png", file)
    }
    override fun close() {
        field_4988 = 0
    }

    companion object {
        private var pointers = 0L
        private fun swap(c: Int) = c and 0xFF00FF00.toInt() or (c shr 16 and 0xFF) or (c and 0xFF shl 16)

        @JvmStatic fun method_4309(stream: InputStream): class_1011 {
            val image = ImageIO.read(stream) ?: throw IOException("Unreadable image")
            val result = class_1011(image.width, image.height, true)
            for (y in 0 until image.height) for (x in 0 until image.width) result.method_4305(x, y, swap(image.getRGB(x, y)))
            return result
        }
    }
}

abstract class class_1044 : AutoCloseable {
    private var glId = -1
    fun method_4624(): Int {
        if (glId == -1) glId = ++ids
        return glId
    }
    open fun method_4625(manager: class_3300) {}
    override fun close() {}

    private companion object {
        var ids = 0
    }
}

open class class_1043(private var image: class_1011?) : class_1044() {
    fun method_4525() = image
    override fun close() {
        image?.close()
        image = null
    }
}

interface class_3300

interface class_1061 {
    fun method_4622()
}

class class_1060 {
    val textures = HashMap<class_2960, class_1044>()
    fun method_4616(id: class_2960, texture: class_1044) {
        textures[id] = texture
    }
    /**
     * An unknown id gives null here, while Minecraft loads the texture from resources and
     * registers it.
     */
    fun method_4619(id: class_2960) = textures[id]
    fun method_34590(id: class_2960, fallback: class_1044?) = textures[id] ?: fallback
    fun method_4615(id: class_2960) {
        textures.remove(id)?.close()
    }
}

open class class_1058(
    private val atlas: class_1059?, info: class_4727, maxLevel: Int, atlasWidth: Int, atlasHeight: Int, x: Int, y: Int, image: class_1011?
) : AutoCloseable {
    open fun method_24119(): class_1059 = atlas!!
    open fun method_33442(): IntStream = IntStream.of(0)
    open fun method_33443(): class_1061? = null
    open fun method_4584() {}
    override fun close() {}

    class class_4727(id: class_2960, width: Int, height: Int, animationData: class_1079)
}

class class_1059(id: class_2960) : class_1044() {
    companion object {
        @JvmField val field_5275 = class_2960("minecraft", "textures/atlas/blocks.png")
    }
}

class class_1079(frames: List<class_1080>, width: Int, height: Int, defaultFrameTime: Int, interpolate: Boolean)

class class_1080(index: Int)
