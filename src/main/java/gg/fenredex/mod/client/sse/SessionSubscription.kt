/*
 * Describes one subscription to a server event, optionally narrowed by keys, and turns it into
 * Gson JSON in two different shapes.
 */
package gg.fenredex.mod.client.sse

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject

/**
 * @param keys null to send no key filter.
 */
public data class SessionSubscription(
    val event: String,
    val keys: Set<String>?,
) {
    public fun toJson(): JsonObject {
        return buildJsonObject {
            add("event", event)
            // When keys is null, the "keys" field is left out entirely, so no key filter is sent.
            if (keys != null) {
                buildJsonArray {
                    keys.forEach(::add)
                }.also { keysJsonArray ->
                    add("keys", keysJsonArray)
                }
            }
        }
    }

    /**
     * This shape is keyed by the event name instead, and null keys become an empty array, for
     * example {"chat":[]}.
     */
    val asJsonAddition: JsonObject
        get() = buildJsonObject { add(event, buildJsonArray { keys?.forEach { add(it) } }) }
}
