/*
 * An unsubscribe action that removes one subscriber from the bus's UserUpdateEvent list. It does
 * nothing when no such list exists.
 */
package gg.fenredex.mod.client.cosmetics

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import gg.fenredex.mod.client.events.UserUpdateEvent

internal class CosmeticRegistryInitializeInlinedOnDefaultClosure3(
    private val bus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {
    override fun invoke() {
        bus.subscribers[UserUpdateEvent::class.java]?.remove(subscriber)
    }
}
