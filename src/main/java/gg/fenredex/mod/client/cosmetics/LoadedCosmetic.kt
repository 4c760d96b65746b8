/*
 * Downloads a cosmetic's optional JSON model and its texture in a coroutine. It then decodes the
 * image on the main thread, pads capes to power-of-two sizes, can dump a debug PNG, stores the
 * texture and runs a callback. Construction starts the first download. texture stays null until
 * the main-thread step finishes.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_1044
import net.minecraft.class_793
import okhttp3.Request
import java.io.ByteArrayInputStream
import java.io.File

class LoadedCosmetic(val entry: BaseCosmetic) {
    private var job: Job? = null

    var texture: class_1044? = null

    // json model
    var model: class_793? = null

    init {
        this.load()
    }

    /**
     * Each call cancels the previous job, so only the latest download can set model and texture.
     */
    fun load(block: () -> Unit = LoadedCosmeticLoadClosure) {
        this.job?.cancel()
        this.job = cosmeticDownloadScope.launch {
            val entry = this@LoadedCosmetic.entry

            // The model is fetched before the texture. A missing body makes the !! throw inside
            // the coroutine.
            if (entry is ModelEntity) {
                val model = commonHttpClient.newCall(
                    Request.Builder()
                        .url(entry.modelUrl)
                        .get()
                        .build()
                ).executeAsync().body!!.string()
                this@LoadedCosmetic.model = CosmeticBakery.create(entry, model)
            }
            val responseBody =
                commonHttpClient.newCall(Request.Builder().url(entry.textureUrl).get().build()).executeAsync().body!!
            // Bytes are read off the main thread, and only decoding runs inside
            // executeOnMainThread.
            val bytes = responseBody.bytes()
            val inputStream = ByteArrayInputStream(bytes)

            executeOnMainThread {
                val image = class_1011.method_4309(inputStream)
                // For capes the padded copy replaces the decoded image, so the original is closed.
                val nativeImage = if (entry is CapeEntity) process(image).also { image.close() } else image

                if (DEBUG_MODE) {
                    val filename = "cosmetic ${entry.idPrefix}-${entry.id} (${entry.name}).png"
                    val file = File(MantleConstants.modDirectory, "Cosmetics")
                        .resolve(filename)

                    if (!file.parentFile.exists() && !file.parentFile.mkdirs())
                        throw IllegalStateException("Failed to create parent directories for $filename!")

                    nativeImage.method_4325(file)
                }
                this@LoadedCosmetic.texture = if (entry is CapeEntity)
                    class_1043(nativeImage)
                else
                    VersionedImageBackedAnimatableTexture({ nativeImage }, 1)
                block()
            }
        }
    }

    /**
     * Copies an image onto a texture which has dimensions that are powers of 2.
     */
    private fun process(nativeImage: class_1011): class_1011 {
        var width = 2
        var height = 1
        val imageWidth = nativeImage.method_4307()
        val imageHeight = nativeImage.method_4323()
        // Doubling both sides keeps a 2:1 ratio. For example, 22x17 goes 2x1, 4x2, 8x4, 16x8,
        // 32x16, then 64x32.
        while (width < imageWidth || height < imageHeight) {
            width *= 2
            height *= 2
        }
        val result = class_1011(width, height, true)
        // Pixels outside the source area keep whatever the new image starts with.
        for (x in 0 until imageWidth) {
            for (y in 0 until imageHeight) {
                result.method_4305(x, y, nativeImage.method_4315(x, y))
            }
        }
        return result
    }

    companion object {
        /**
         * Debug dumps turn on with the mod's debug mode or the system property
         * mantle.debug.cosmetics.textures=true.
         */
        private val DEBUG_MODE = MantleConstants.debugMode
                || System.getProperty("mantle.debug.cosmetics.textures", "false")!!.toBoolean()
    }
}
