/*
 * Bus subscriber that starts sending statistics as a coroutine in statisticsScope and stores the
 * job in StatisticsManager.job.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.invokers.Invoker
import gg.fenredex.mod.client.Mantle
import kotlinx.coroutines.launch

internal class StatisticsManagerInitializeInlinedOnDefaultClosure4 : Invoker.SubscriberMethod {
    override fun invoke(event: Any) {
        StatisticsManager.job = StatisticsManager.statisticsScope.launch {
            // Exceptions are logged here instead of escaping the coroutine.
            try {
                StatisticsManager.sendStatistics()
            } catch (e: Exception) {
                Mantle.logger.error("Failed to send statistics", e)
            }
        }
    }
}
