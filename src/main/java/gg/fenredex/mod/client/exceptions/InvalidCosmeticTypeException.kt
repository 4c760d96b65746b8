/*
 * A subtype of JsonParseException, so callers that catch JsonParseException also catch an invalid
 * cosmetic type.
 */
package gg.fenredex.mod.client.exceptions

import com.google.gson.JsonParseException

class InvalidCosmeticTypeException(message: String) : JsonParseException(message)
