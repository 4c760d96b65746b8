/*
 * Converts a recorded block-mined moment into a BlockEventDataEntity holding the block type and
 * the whole seconds elapsed since it was recorded.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.BlockEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class BlockMinedStatisticEvent(private val type: String, private val time: Long) :
    StatisticEvent<BlockEventDataEntity>() {
    override fun toDataEntity(instance: StatisticCollector): BlockEventDataEntity {
        // Seconds are counted at conversion time and floored, so 2,999 ms elapsed gives 2.
        val seconds = (System.currentTimeMillis() - this.time) / 1000
        return BlockEventDataEntity(this.type, seconds.toInt())
    }

    override fun toString(): String {
        return "BlockMinedStatisticEvent(type=$type, time=$time)"
    }
}
