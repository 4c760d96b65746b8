/*
 * Base class for statistic records; each instance snapshots, when it is built, the UUIDs of the
 * other players whose game mode UGameMode reports as creative.
 */
package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.client.utils.gamemode.UGameMode
import gg.fenredex.mod.client.utils.otherPlayers
import java.util.UUID

abstract class StatisticEvent<T : DataEntity> {
    val creativePlayers: List<UUID> = otherPlayers.let { players ->
        players.zip(UGameMode.toGameModes(players)).filter { it.second.isCreative }.map { it.first.method_5667() }
    }

    abstract fun toDataEntity(instance: StatisticCollector): T
}
