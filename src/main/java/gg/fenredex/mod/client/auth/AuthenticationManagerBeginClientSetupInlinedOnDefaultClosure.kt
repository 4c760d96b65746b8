/*
 * Subscriber that ignores the event object, hands the connection and the stored JWT to
 * AuthenticationManager.handle, then runs the block held in the AtomicReference if one is set.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.invokers.Invoker
import gg.fenredex.mod.client.connection.LocalConnection
import java.util.concurrent.atomic.AtomicReference

internal class AuthenticationManagerBeginClientSetupInlinedOnDefaultClosure(
    private val block: AtomicReference<(() -> Unit)?>,
    private val connection: LocalConnection
) : Invoker.SubscriberMethod {
    override fun invoke(event: Any) {
        // With no stored JWT the elvis return exits before handle is called, so the block is
        // skipped as well.
        AuthenticationManager.handle(connection, AuthenticationManager.storedJwt ?: return)
        block.get()?.invoke()
    }
}
