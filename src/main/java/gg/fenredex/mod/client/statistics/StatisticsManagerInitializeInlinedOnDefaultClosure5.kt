/*
 * Map factory that gives every class key a fresh, empty CopyOnWriteArrayList of subscribers, whose
 * iterators keep working while entries are removed.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Function

internal class StatisticsManagerInitializeInlinedOnDefaultClosure5<T>(private val bus: EventBus) : Function<Class<*>, MutableList<EventSubscriber>> {
    override fun apply(t: Class<*>): MutableList<EventSubscriber> = CopyOnWriteArrayList()
}
