/*
 * Wraps an AnimatableTexture's raw image as one sprite spanning the whole image, so bake can hand
 * a single texture to a model. The frame count and frame indices come from the texture, and
 * closing the sprite closes that texture. The mipmap level is capped at 4.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isDevelopmentEnvironment
import java.util.stream.IntStream
import kotlin.math.min
import net.minecraft.class_1011
import net.minecraft.class_1058
import net.minecraft.class_1059
import net.minecraft.class_1061
import net.minecraft.class_1079
import net.minecraft.class_1080
import net.minecraft.class_2960
import net.minecraft.class_310

@Suppress("unused")
class CosmeticModelSprite(
    var identifier: class_2960,
    val texture: AnimatableTexture,
    val width0: Int,
    val height0: Int
) : class_1058(
    null,
    class_1058.class_4727(
        identifier,
        width0,
        height0,
        class_1079(
            listOf(class_1080(0)),
            width0,
            height0,
            0,
            false
        )
    ),
    min(
        4,
        getMaximumMipmapLevels(
            texture.rawImage!!
        )
    ),
    width0,
    height0,
    width0,
    height0,
    texture.rawImage
), CustomizableFrameCountSprite {

    /**
     * Both sizes are read from rawImage, which must be non-null or the !! throws
     * NullPointerException.
     */
    constructor(
        identifier: class_2960,
        texture: AnimatableTexture
    ) : this(identifier, texture, texture.rawImage!!.method_4307(), texture.rawImage!!.method_4323())

    companion object {
        // Number of bits needed to represent the value
        private fun log2i(value: Int): Int {
            // Non-positive input returns 0. For a 64x32 image the smaller side is 32, which needs
            // 6 bits, so this gives 6 and the constructor caps it at 4.
            var i = 0
            var remaining = value
            while (remaining > 0) {
                i++
                remaining = remaining ushr 1
            }
            return i
        }

        fun getMaximumMipmapLevels(width: Int, height: Int): Int {
            return log2i(min(width, height))
        }

        fun getMaximumMipmapLevels(image: class_1011): Int {
            return getMaximumMipmapLevels(image.method_4307(), image.method_4323())
        }
    }

    override val `mantle$frameCount`: Int
        get() = texture.frameCount

    override fun method_24119(): class_1059 {
        // Development builds throw here. Otherwise the tester closure runs only under
        // TesterEnvironment, and the client's atlas for class_1059.field_5275 is returned.
        return if (isDevelopmentEnvironment()) {
            throw UnsupportedOperationException("CosmeticModelSprite#getAtlasId() is not supported!")
        } else {
            TesterEnvironment.runIfTester(CosmeticModelSpriteGetAtlasClosure)
            class_310.method_1551().method_1554().method_24153(class_1059.field_5275)
        }
    }

    override fun close() {
        texture.close()
    }

    override fun method_33442(): IntStream {
        // Yields 0 up to frameCount - 1, so 0, 1, 2 for three frames, and nothing when frameCount
        // is 0 or less.
        return IntStream.range(0, `mantle$frameCount`)
    }

    override fun method_33443(): class_1061? {
        // Returns null unless the texture is also a class_1061.
        return texture as? class_1061
    }

    // Intentionally does nothing
    override fun method_4584() {}
}
