/*
 * Fills a JSON array with each enchantment's toJson result in list order; an empty list leaves the
 * array empty.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonArray

internal class ItemEventDataEntityToJsonClosure1x1(private val entity: ItemEventDataEntity) : (JsonArray) -> Unit {
    override fun invoke(array: JsonArray) {
        entity.enchantments.forEach { array.add(it.toJson()) }
    }
}
