/*
 * Converts a recorded player kill into a PvPKillEventDataEntity with the victim, the weapon if
 * any, and the whole seconds elapsed since the kill.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.entities.PvPKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class PvPKillStatisticEvent(val player: PlayerDataEntity, val killingWeapon: ItemDataEntity?, val time: Long) :
    StatisticEvent<PvPKillEventDataEntity>() {
    override fun toDataEntity(instance: StatisticCollector): PvPKillEventDataEntity {
        val seconds = (System.currentTimeMillis() - this.time) / 1000
        // Weapon comes before player, the reverse of the constructor order; a null killingWeapon
        // is passed through, and 7,800 ms gives 7.
        return PvPKillEventDataEntity(this.killingWeapon, this.player, seconds.toInt())
    }

    override fun toString(): String {
        return "PvPKillStatisticEvent(player=$player, time=$time)"
    }
}
