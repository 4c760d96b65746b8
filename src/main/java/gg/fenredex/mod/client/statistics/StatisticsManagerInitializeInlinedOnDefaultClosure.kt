/*
 * Bus subscriber that copies each WorldJoinEvent's server name into the shared collector; any
 * other event type fails the cast.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.invokers.Invoker
import gg.fenredex.mod.client.events.WorldJoinEvent

internal class StatisticsManagerInitializeInlinedOnDefaultClosure : Invoker.SubscriberMethod {
    override fun invoke(event: Any) {
        StatisticsManager.collector.currentServerName = (event as WorldJoinEvent).serverName
    }
}
