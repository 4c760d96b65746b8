// Stands in for Minecraft's models and rendering: JSON model (keeps its parsed JSON), baking, model loader, player model, renderers (draw nothing).
package net.minecraft

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Reader
import java.util.function.Function

class class_793(@JvmField val json: JsonObject) {
    /**
     * Ignores every argument and returns an empty model; the game's JSON model builds its quads
     * from its elements with the sprites given.
     */
    fun method_4753(loader: class_1088, textureGetter: Function<class_4730, class_1058>, settings: class_3665, id: class_2960): class_1087 = object : class_1087 {}

    companion object {
        @JvmStatic fun method_3437(reader: Reader) = class_793(JsonParser.parseReader(reader).asJsonObject)
    }
}

interface class_1087

class class_1088

class class_1092 {
    private val atlases = HashMap<class_2960, class_1059>()
    fun method_24153(id: class_2960) = atlases.getOrPut(id) { class_1059(id) }
}

interface class_3665

enum class class_1086 : class_3665 { field_5350 }

class class_4730(val atlas: class_2960, val texture: class_2960)

abstract class class_583<T : class_1297>

class class_630 {
    fun method_22703(matrices: class_4587) {}
}

class class_591<T : class_1309> : class_583<T>() {
    @JvmField val field_3398 = class_630()
    @JvmField val field_3391 = class_630()
    @JvmField val field_27433 = class_630()
    @JvmField val field_3401 = class_630()
    @JvmField val field_3397 = class_630()
    @JvmField val field_3392 = class_630()
}

interface class_3883<T : class_1297, M : class_583<T>> {
    fun method_4038(): M
}

abstract class class_3887<T : class_1297, M : class_583<T>>(private val context: class_3883<T, M>) {
    fun method_17165(): M = context.method_4038()
    abstract fun method_4199(
        matrices: class_4587, vertexConsumers: class_4597, light: Int, entity: T, limbAngle: Float, limbDistance: Float,
        tickDelta: Float, animationProgress: Float, headYaw: Float, headPitch: Float
    )
}

open class class_922<T : class_1309, M : class_583<T>>(private val model: M) : class_3883<T, M> {
    override fun method_4038() = model
    /**
     * Keeps nothing, so no feature is ever drawn; the game's renderer adds it to its feature list.
     */
    fun method_4046(feature: class_3887<T, M>) = true
}

class class_1007 : class_922<class_742, class_591<class_742>>(class_591())

class class_4587 {
    fun method_22903() {}
    fun method_22909() {}
    fun method_22904(x: Double, y: Double, z: Double) {}
    fun method_23760() = class_4665()

    class class_4665
}

interface class_4597 {
    fun getBuffer(layer: class_1921): class_4588
}

interface class_4588

class class_1921 {
    companion object {
        @JvmStatic fun method_23580(texture: class_2960) = class_1921()
    }
}

object class_4608 {
    const val field_21444 = 655360
}

class class_776 {
    private val modelRenderer = class_778()
    fun method_3350() = modelRenderer
}

class class_778 {
    fun method_3367(
        entry: class_4587.class_4665, consumer: class_4588, state: class_2680?, model: class_1087, red: Float, green: Float, blue: Float, light: Int, overlay: Int
    ) {}
}
