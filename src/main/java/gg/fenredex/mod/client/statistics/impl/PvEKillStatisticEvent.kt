/*
 * Converts a recorded mob kill into a PvEKillEventDataEntity with the mob, the weapon if any, and
 * the whole seconds elapsed since the kill.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PvEKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class PvEKillStatisticEvent(val entity: MobDataEntity, val killingWeapon: ItemDataEntity?, val time: Long) :
    StatisticEvent<PvEKillEventDataEntity>() {
    override fun toDataEntity(instance: StatisticCollector): PvEKillEventDataEntity {
        val seconds = (System.currentTimeMillis() - this.time) / 1000
        // Weapon comes before mob here, the reverse of this class's constructor; a null
        // killingWeapon is passed through unchanged.
        return PvEKillEventDataEntity(this.killingWeapon, this.entity, seconds.toInt())
    }

    override fun toString(): String {
        return "PvEKillStatisticEvent(entity=$entity, time=$time)"
    }
}
