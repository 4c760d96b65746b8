/*
 * Appends each given data entity's JSON to the array, in argument order.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonArray

internal class StatisticEventDataEntityAddDataEntityClosure(private val entities: Array<out DataEntity>) : (JsonArray) -> Unit {
    override fun invoke(array: JsonArray) {
        entities.forEach { array.add(it.toJson()) }
    }
}
