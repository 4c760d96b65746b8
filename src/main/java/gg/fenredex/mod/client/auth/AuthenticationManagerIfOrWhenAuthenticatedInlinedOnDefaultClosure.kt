/*
 * One-shot AuthEvent subscriber: once a JWT is stored, it removes itself from the bus's AuthEvent
 * list and passes the JWT to the block.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.invokers.Invoker
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.AuthEvent

internal class AuthenticationManagerIfOrWhenAuthenticatedInlinedOnDefaultClosure(
    private val block: (String) -> Unit
) : Invoker.SubscriberMethod {
    override fun invoke(event: Any) {
        val jwt = AuthenticationManager.storedJwt ?: return
        // removeIf matches this exact instance, so only the invocation that actually removes it
        // runs the block; a second post, or a missing AuthEvent list, returns early.
        if (Mantle.eventBus.subscribers[AuthEvent::class.java]?.removeIf { it.method === this } != true) return
        block(jwt)
    }
}
