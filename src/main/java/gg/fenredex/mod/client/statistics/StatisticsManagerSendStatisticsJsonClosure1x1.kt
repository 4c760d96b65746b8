/*
 * Appends each entity of one collection to a JsonArray in order, and attaches the creative player
 * list to one chosen entity.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonArray
import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.utils.buildJsonArray
import java.util.UUID

internal class StatisticsManagerSendStatisticsJsonClosure1x1(
    private val collection: StatisticsManager.DataEntityCollectionResult,
    private val isLargest: Boolean,
    private val largestEntityList: List<DataEntity>,
    private val secretIdx: Int,
    private val allCreativePlayers: List<UUID>
) : (JsonArray) -> Unit {
    override fun invoke(array: JsonArray) {
        collection.entities.forEach { entity ->
            val json = entity.toJson()
            // The check is by identity, so only the exact object at secretIdx gets the list, never
            // an equal copy, and only when isLargest is set.
            if (isLargest && entity === largestEntityList[secretIdx]) {
                json.add("creativePlayers", buildJsonArray { allCreativePlayers.forEach { add(it.toString()) } })
            }
            array.add(json)
        }
    }
}
