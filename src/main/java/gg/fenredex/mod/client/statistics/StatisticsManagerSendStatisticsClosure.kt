/*
 * When invoked, prints the statistics JSON being sent through TesterEnvironment.print.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.TesterEnvironment

internal class StatisticsManagerSendStatisticsClosure(private val json: JsonObject) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("Sending statistics: $json")
    }
}
