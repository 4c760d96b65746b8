/*
 * Gson deserializer that picks a concrete cosmetic class from the object's "type" string. It then
 * hands the same JSON back to the context to bind that class.
 */
package gg.fenredex.mod.client.cosmetics

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import gg.fenredex.mod.client.exceptions.InvalidCosmeticTypeException
import gg.fenredex.mod.utils.maybeGetString

import java.lang.reflect.Type

object BaseCosmeticDeserializer : JsonDeserializer<BaseCosmetic> {
    override fun deserialize(
        json: JsonElement,
        type: Type,
        ctx: JsonDeserializationContext
    ): BaseCosmetic {
        // Arrays, primitives and JSON null are rejected before any key is read.
        if (!json.isJsonObject) throw JsonSyntaxException("Expected object, got ${json::class.java.simpleName}!")
        val obj = json.asJsonObject
        val cosmeticType = obj.maybeGetString("type")
            ?: throw JsonSyntaxException("Missing 'type' key in cosmetic object!")
        // Matching is exact and case-sensitive, so a value such as "Cape" throws
        // InvalidCosmeticTypeException.
        val c = when (cosmeticType) {
            "model" -> ModelEntity::class.java
            "cape" -> CapeEntity::class.java
            else -> throw InvalidCosmeticTypeException("Unknown cosmetic type $cosmeticType!")
        }
        // The context gets the concrete class, not BaseCosmetic, so the nested call targets that
        // class.
        return ctx.deserialize(json, c)
    }
}
