/*
 * Holds one player kill event (the item held, if any, the victim player, and seconds since) and
 * turns it into a JSON object or a text form.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class PvPKillEventDataEntity(
    val holding: ItemDataEntity?,
    val player: PlayerDataEntity,
    val secondsAgo: Int,

    ) : DataEntity {
    override fun toJson(): JsonObject {
        return buildJsonObject {
            // With no held item, the holding key is left out of the object.
            if (holding != null) {
                add("holding", holding.toJson())
            }
            add("player", player.toJson())
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "PvPKillEventDataEntity(holding=$holding, player=$player, secondsAgo=$secondsAgo)"
    }

    override fun compareTo(other: DataEntity): Int {
        // Any other DataEntity type gives 1 here, so only another player kill can give 0.
        if (other !is PvPKillEventDataEntity) return 1

        // secondsAgo takes no part, so the result is 0 when holding and player match.
        return if (
            holding == other.holding &&
            player == other.player
        ) 0
        else 1
    }

}
