/*
 * Converts a recorded enchanting action into an EnchantEventDataEntity with the enchantment type,
 * its level and the whole seconds elapsed since it was recorded.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class EnchantStatisticEvent(val type: String, val level: Int, val time: Long) :
    StatisticEvent<EnchantEventDataEntity>() {
    override fun toDataEntity(instance: StatisticCollector): EnchantEventDataEntity {
        // The millisecond difference is floored, so a time 4,500 ms earlier yields 4.
        val seconds = (System.currentTimeMillis() - this.time) / 1000
        return EnchantEventDataEntity(this.type, this.level, seconds.toInt())
    }

    override fun toString(): String {
        return "EnchantStatisticEvent(type=$type, level=$level, time=$time)"
    }
}
