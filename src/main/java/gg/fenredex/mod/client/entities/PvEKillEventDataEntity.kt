/*
 * Holds one mob kill event (the item held, if any, the mob, and how many seconds ago it happened)
 * and turns it into a JSON object or a text form.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class PvEKillEventDataEntity(
    val holding: ItemDataEntity?,
    val entity: MobDataEntity,
    val secondsAgo: Int,

    ) : DataEntity {
    override fun toJson(): JsonObject {
        return buildJsonObject {
            // A null held item leaves the holding key out of the JSON rather than writing null.
            if (holding != null) {
                add("holding", holding.toJson())
            }
            add("entity", entity.toJson())
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "PvEKillEventDataEntity(holding=$holding, entity=$entity, secondsAgo=$secondsAgo)"
    }

    override fun compareTo(other: DataEntity): Int {
        if (other !is PvEKillEventDataEntity) return 0

        // Yields only 0 or 1, and secondsAgo is not compared, so two kills that differ only in
        // time give 0.
        return if (
            holding == other.holding &&
            entity == other.entity
        ) 0
        else 1
    }

}
