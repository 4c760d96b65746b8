/*
 * Gson helpers: builder lambdas that fill a new object or array, typed add overloads that store
 * JSON null when the value is null, parsing and a validity check, and lookups that give null when
 * a key is missing or holds another JSON kind.
 */
package gg.fenredex.mod.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

fun buildJsonObject(block: JsonObject.() -> Unit): JsonObject = JsonObject().apply(block)

fun buildJsonArray(block: JsonArray.() -> Unit): JsonArray = JsonArray().apply(block)

fun JsonObject.add(key: String, value: String?) = add(key, value?.let(::JsonPrimitive))

fun JsonObject.add(key: String, value: Number?) = add(key, value?.let(::JsonPrimitive))

fun JsonObject.add(key: String, value: Boolean?) = add(key, value?.let(::JsonPrimitive))

fun String.parseJson(): JsonElement = JsonParser.parseString(this)

fun isValidJson(json: String): Boolean = runCatching { json.parseJson() }.isSuccess

/**
 * Numbers and booleans are primitives too, so 5 comes back as "5", while a JSON null is not a
 * primitive and gives null.
 */
fun JsonObject.maybeGetString(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

fun JsonObject.maybeGetJsonObject(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.maybeGetJsonArray(key: String): JsonArray? = get(key)?.takeIf { it.isJsonArray }?.asJsonArray
