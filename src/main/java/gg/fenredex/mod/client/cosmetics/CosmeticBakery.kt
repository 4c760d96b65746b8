/*
 * Turns a cosmetic's model JSON into a deserialized model, then into a baked model, and caches
 * each stage. create points the texture slots at the cosmetic's identifier and thickens flat
 * elements before parsing. bake needs setup to have stored the loader first, and it pairs the
 * model with a sprite built from the cosmetic's texture. Nothing in this object ever clears either
 * cache.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonArray
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.parseJson
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import net.minecraft.class_1086
import net.minecraft.class_1087
import net.minecraft.class_1088
import net.minecraft.class_310
import net.minecraft.class_793

object CosmeticBakery {

    // When enabled, the raw and modified model JSON is written to the mod directory
    private val DEBUG_MODE = MantleConstants.debugMode || java.lang.Boolean.parseBoolean(System.getProperty("mantle.debug.cosmetics.models", "false"))

    /**
     * Stays null until setup runs, and bake throws IllegalStateException while it is null.
     */
    private var loader: class_1088? = null
    /**
     * Keyed by cosmetic.id. A hit skips the JSON rewriting and ignores the configuration passed
     * in.
     */
    private val cachedDeserializedModels = mutableMapOf<String, class_793>()
    /**
     * Keyed by cosmetic.entry.id. Failed bakes return before anything is stored, so they are tried
     * again on the next call.
     */
    private val cachedModels = mutableMapOf<String, class_1087>()

    @JvmStatic
    fun setup(loader: class_1088) {
        this.loader = loader
    }

    fun create(cosmetic: BaseCosmetic, configuration: String): class_793? {
        check(cosmetic.id.isNotBlank()) { "Cosmetic ID cannot be blank!" }
        if (cosmetic.id in cachedDeserializedModels) {
            return cachedDeserializedModels[cosmetic.id]!!
        }

        if (DEBUG_MODE) {
            // The raw dump is pretty-printed when it parses. If it doesn't, the catch below writes
            // the text as given, so malformed input is still saved.
            val filename = "cosmetic ${cosmetic.idPrefix}-${cosmetic.id} (${cosmetic.name}) (RAW).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)
            if (!file.parentFile.exists()) {
                check(file.parentFile.mkdirs()) { "Failed to create parent directories for $filename!" }
            }

            try {
                file.writeText(clientGson.toJson(configuration.parseJson()))
            } catch (exception: Exception) {
                file.writeBytes(configuration.toByteArray(StandardCharsets.UTF_8))
            }
        }

        val identifier = cosmetic.identifier
        // Any exception in this block, such as missing textures or elements or a short from/to
        // array, sends the original configuration on unchanged.
        val modifiedConfiguration = try {
            val json = configuration.parseJson()

            val textures = json.asJsonObject["textures"]?.asJsonObject
                ?: error("Failed to find textures in cosmetic configuration!")
            // Texture slot "1" and "particle" both point at the cosmetic identifier, overwriting
            // whatever the JSON named.
            textures.addProperty("1", identifier.toString())
            textures.addProperty("particle", identifier.toString())

            val elements = json.asJsonObject["elements"]?.asJsonArray
                ?: error("Failed to find elements in cosmetic configuration!")
            elements.forEach { element ->
                val epsilon = 0.001

                val element = element.asJsonObject
                val from = element["from"].asJsonArray
                val to = element["to"].asJsonArray

                val newFrom = JsonArray()
                val newTo = JsonArray()

                val fromX = from[0].asDouble
                val fromY = from[1].asDouble
                val fromZ = from[2].asDouble
                val toX = to[0].asDouble
                val toY = to[1].asDouble
                val toZ = to[2].asDouble

                // Each axis whose extent is below epsilon, including zero or negative extents, is
                // widened evenly on both sides so it ends up exactly epsilon wide. For example,
                // from 2 to 2 becomes 1.9995 to 2.0005.
                val xDiff = toX - fromX
                val yDiff = toY - fromY
                val zDiff = toZ - fromZ

                if (xDiff < epsilon) {
                    val diff = epsilon - xDiff
                    val halfDiff = diff / 2

                    newFrom.add(fromX - halfDiff)
                    newTo.add(toX + halfDiff)
                } else {
                    newFrom.add(fromX)
                    newTo.add(toX)
                }

                if (yDiff < epsilon) {
                    val diff = epsilon - yDiff
                    val halfDiff = diff / 2

                    newFrom.add(fromY - halfDiff)
                    newTo.add(toY + halfDiff)
                } else {
                    newFrom.add(fromY)
                    newTo.add(toY)
                }

                if (zDiff < epsilon) {
                    val diff = epsilon - zDiff
                    val halfDiff = diff / 2

                    newFrom.add(fromZ - halfDiff)
                    newTo.add(toZ + halfDiff)
                } else {
                    newFrom.add(fromZ)
                    newTo.add(toZ)
                }

                element.add("from", newFrom)
                element.add("to", newTo)
            }

            // Re-serialized with clientGson so that the later parse reads the edited tree.
            clientGson.toJson(json)
        } catch (exception: Exception) {
            configuration
        }

        val bytes = modifiedConfiguration.toByteArray(StandardCharsets.UTF_8)
        if (DEBUG_MODE) {
            val filename = "cosmetic ${cosmetic.idPrefix}-${cosmetic.id} (${cosmetic.name}).json"
            val file = File(MantleConstants.modDirectory, "Cosmetics").resolve(filename)
            if (!file.parentFile.exists()) {
                check(file.parentFile.mkdirs()) { "Failed to create parent directories for $filename!" }
            }

            try {
                file.writeText(clientGson.toJson(modifiedConfiguration.parseJson()))
            } catch (exception: Exception) {
                file.writeBytes(bytes)
            }
        }

        val inputStream = ByteArrayInputStream(bytes)
        // Parsing sits outside the try, so a configuration that method_3437 rejects throws to the
        // caller and nothing is cached.
        val model = class_793.method_3437(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        cachedDeserializedModels[cosmetic.id] = model
        return model
    }

    fun bake(cosmetic: LoadedCosmetic, model: class_793): class_1087? {
        val currentLoader = loader
        checkNotNull(currentLoader) { "Attempted to bake cosmetics without a model loader!" }

        // On a hit the model argument is not used, and the result cached by the first bake is
        // returned.
        val shouldCompute = cosmetic.entry.id !in cachedModels
        if (shouldCompute) {
            val identifier = CosmeticRegistry.createTexture(cosmetic) ?: return null

            val modelTexture = class_310.method_1551().method_1531().method_4619(identifier)
            // Only an AnimatableTexture can back the sprite. Any other texture, or a null
            // identifier from CosmeticRegistry, makes bake return null without caching anything.
            val result = if (modelTexture is AnimatableTexture) {
                val sprite = CosmeticModelSprite(identifier, modelTexture)
                // Every texture lookup during baking resolves to this one sprite.
                model.method_4753(currentLoader, { sprite }, class_1086.field_5350, identifier)
            } else {
                return null
            }

            cachedModels[cosmetic.entry.id] = result
            return result!!
        }

        return cachedModels[cosmetic.entry.id]
    }

}
