/*
 * Selects the concrete wardrobe item class from a JSON object's "type" field, then has Gson's
 * context deserialize the same element as that class.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

import gg.fenredex.mod.client.exceptions.InvalidCosmeticTypeException
import gg.fenredex.mod.utils.maybeGetString

import java.lang.reflect.Type

object BaseWardrobeItemDeserializer : JsonDeserializer<BaseWardrobeItem>
{
    override fun deserialize(json: JsonElement, type: Type, ctx: JsonDeserializationContext): BaseWardrobeItem
    {
        // Anything other than a JSON object is rejected before any key is read.
        if (!json.isJsonObject)
            throw JsonSyntaxException("Expected object, got ${json::class.java.simpleName}!")
        val typeClass = json.asJsonObject.maybeGetString("type") ?: throw JsonSyntaxException("Missing 'type' key in wardrobe item object!")
        // Matching is exact, so "Cape" reaches the else branch and throws
        // InvalidCosmeticTypeException.
        return ctx.deserialize(json, when (typeClass)
        {
            "cape" -> WardrobeCape::class.java
            "model" -> WardrobeModel::class.java
            else -> throw InvalidCosmeticTypeException("Unknown wardrobe item type: $typeClass")
        })
    }
}
