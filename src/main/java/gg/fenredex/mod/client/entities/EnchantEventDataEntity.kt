/*
 * Adds an event age in seconds to an enchantment type and level. The JSON output carries all three
 * values. The inherited equals and hashCode use only type and level, so two events that differ
 * only in secondsAgo count as equal.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

class EnchantEventDataEntity(type: String, level: Int, val secondsAgo: Int) : EnchantmentDataEntity(type, level),
    DataEntity{
    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("level", level)
            add("secondsAgo", secondsAgo)
        }
    }

    override fun toString() = "EnchantEvenDataEntity(type=$type, level=$level, secondsAgo=$secondsAgo)"

    override fun compareTo(other: DataEntity): Int {
        // Any other class, including a plain EnchantmentDataEntity, compares as 0 here.
        if(other !is EnchantEventDataEntity) return 0

        return if(type == other.type && level == other.level) {
            0
        } else {
            1
        }
    }
}
