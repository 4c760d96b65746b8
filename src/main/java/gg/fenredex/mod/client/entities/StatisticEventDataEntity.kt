/*
 * Bundles a server name with optional arrays of mined and built block events. It serialises them
 * as a JSON object in which each present array becomes a JSON array.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject

class StatisticEventDataEntity(
    val serverName: String,
    val mine: Array<BlockEventDataEntity>?,
    val build: Array<BlockEventDataEntity>?,
    ) : DataEntity {
    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("serverName", serverName)
            // A null array leaves its key out of the object; an empty array still writes an empty
            // JSON array.
            mine?.let { addDataEntity("mine", it) }
            build?.let { addDataEntity("build", it) }
        }
    }

    private fun JsonObject.addDataEntity(property: String, entity: Array<out DataEntity>) {
        // The closure receives the array and is handed to buildJsonArray, which produces the array
        // stored under the given key.
        add(property, buildJsonArray(StatisticEventDataEntityAddDataEntityClosure(entity)))
    }

    override fun toString(): String {
        return "StatisticEventDataEntity(serverName=$serverName, mine=$mine, build=$build)"
    }

    override fun compareTo(other: DataEntity): Int {
        // Always 0, whatever the other entity is.
        return 0
    }
}
