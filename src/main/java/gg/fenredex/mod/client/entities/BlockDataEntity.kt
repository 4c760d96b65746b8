/*
 * Turns a block type into a JSON object with a single "type" field, and compares two block
 * entities by type alone.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * Data entity describing a block by its type.
 */
open class BlockDataEntity(val type: String) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
        }
    }

    override fun toString() = "BlockDataEntity(type=$type)"

    override fun compareTo(other: DataEntity): Int {
        if(other !is BlockDataEntity) return 0

        // The result is 0 for the same type and 1 otherwise, never negative, so it gives a match
        // test rather than an ordering.
        return if(type == other.type) {
            0
        } else {
            1
        }
    }
}
