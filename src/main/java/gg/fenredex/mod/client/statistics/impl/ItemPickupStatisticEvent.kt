/*
 * Converts a recorded item pickup into an ItemEventDataEntity carrying type, stack size, optional
 * durability, enchantments and the whole seconds elapsed since pickup.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class ItemPickupStatisticEvent(
    private val stackAmount: Int,
    private val type: String,
    private val durability: Int?,
    private val enchantments: List<EnchantmentDataEntity>,
    private val time: Long
) : StatisticEvent<ItemEventDataEntity>() {

    override fun toDataEntity(instance: StatisticCollector): ItemEventDataEntity {
        val seconds = (System.currentTimeMillis() - this.time) / 1000
        // The entity takes type before stackAmount, unlike this class's constructor; 3,200 ms
        // elapsed gives 3.
        return ItemEventDataEntity(this.type, this.stackAmount, this.durability, this.enchantments, seconds.toInt())
    }

    override fun toString(): String {
        // Only type and time are printed; the other fields are left out.
        return "ItemPickupStatisticEvent(type=$type, time=$time)"
    }
}
