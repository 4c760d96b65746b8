/*
 * Unsubscribe action that removes one subscriber from the bus's WorldLeaveEvent list and does
 * nothing when that list does not exist.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import gg.fenredex.mod.client.events.WorldLeaveEvent

internal class StatisticsManagerInitializeInlinedOnDefaultClosure6(
    private val bus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {
    override fun invoke() {
        bus.subscribers[WorldLeaveEvent::class.java]?.remove(subscriber)
    }
}
