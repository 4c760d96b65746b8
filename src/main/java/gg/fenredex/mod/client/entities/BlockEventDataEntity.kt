/*
 * Adds how many seconds ago a block event happened; that count is written to JSON but plays no
 * part in comparison.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class BlockEventDataEntity(type: String, val secondsAgo: Int) : BlockDataEntity(type) {

    /**
     * For example, type "stone" with secondsAgo 5 gives {"type":"stone","secondsAgo":5}.
     */
    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString() = "BlockEventDataEntity(type=$type, secondsAgo=$secondsAgo)"

    override fun compareTo(other: DataEntity): Int {
        // A plain BlockDataEntity, or any other class, gives 0 here.
        if(other !is BlockEventDataEntity) return 0

        return if(type == other.type) {
            0
        } else {
            1
        }
    }
}
