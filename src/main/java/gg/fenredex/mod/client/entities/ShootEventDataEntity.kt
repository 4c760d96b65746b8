/*
 * Records one shot at a mob, with the item used, the target, three offsets and the seconds since.
 * It renders all of these as JSON or as text.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class ShootEventDataEntity(
    val item: ItemDataEntity,
    val target: MobDataEntity,
    val deltaX: Double,
    val deltaY: Double,
    val deltaZ: Double,
    val secondsAgo: Int,
    ) : DataEntity {
    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("item", item.toJson())
            add("target", target.toJson())
            // Each offset becomes its own numeric property, so the JSON keeps deltaX, deltaY and
            // deltaZ as separate keys.
            add("deltaX", deltaX)
            add("deltaY", deltaY)
            add("deltaZ", deltaZ)
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString(): String {
        return "ShootEventDataEntity(item=$item, target=$target, deltaX=$deltaX, deltaY=$deltaY, deltaZ=$deltaZ, secondsAgo=$secondsAgo)"
    }

    override fun compareTo(other: DataEntity): Int {
        // Any other DataEntity type gives 0.
        if (other !is ShootEventDataEntity) return 0

        // Gives 0 only when all six fields match; the Doubles must match exactly, so a shot whose
        // offset differs by any amount gives 1.
        return if (
            item == other.item &&
            target == other.target &&
            deltaX == other.deltaX &&
            deltaY == other.deltaY &&
            deltaZ == other.deltaZ &&
            secondsAgo == other.secondsAgo
        ) 0
        else 1
    }
}
