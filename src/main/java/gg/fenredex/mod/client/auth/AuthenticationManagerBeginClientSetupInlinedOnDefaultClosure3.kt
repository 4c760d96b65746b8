/*
 * An unsubscribe action that removes one subscriber from the bus's AuthEvent list. It does nothing
 * when no list exists for AuthEvent.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import gg.fenredex.mod.client.events.AuthEvent

internal class AuthenticationManagerBeginClientSetupInlinedOnDefaultClosure3(
    private val bus: EventBus,
    private val subscriber: EventSubscriber
) : () -> Unit {
    override fun invoke() {
        bus.subscribers[AuthEvent::class.java]?.remove(subscriber)
    }
}
