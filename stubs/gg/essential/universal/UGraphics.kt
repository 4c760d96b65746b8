// Stand-in for UniversalCraft's UGraphics: drawing calls do nothing; getTexture makes a real host texture.
package gg.essential.universal

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960

class UGraphics private constructor() {
    enum class DrawMode { QUADS }

    enum class CommonVertexFormats { POSITION_COLOR, POSITION_TEXTURE_COLOR }

    fun beginWithDefaultShader(mode: DrawMode, format: CommonVertexFormats) = this

    fun pos(stack: UMatrixStack, x: Double, y: Double, z: Double) = this

    fun tex(u: Double, v: Double) = this

    fun color(color: Color) = this

    fun endVertex() = this

    fun drawDirect() {}

    companion object {
        @JvmStatic
        fun getFromTessellator() = UGraphics()

        /**
         * Blend and texture-binding calls change nothing in this stub, whereas UniversalCraft
         * passes them on to the render state.
         */
        @JvmStatic
        fun enableBlend() {}

        @JvmStatic
        fun disableBlend() {}

        @JvmStatic
        fun tryBlendFuncSeparate(srcFactor: Int, dstFactor: Int, srcFactorAlpha: Int, dstFactorAlpha: Int) {}

        @JvmStatic
        fun bindTexture(textureUnit: Int, texture: class_2960) {}

        @JvmStatic
        fun getTexture(image: BufferedImage): class_1043 {
            val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
            return class_1043(class_1011.method_4309(png.inputStream()))
        }
    }
}
