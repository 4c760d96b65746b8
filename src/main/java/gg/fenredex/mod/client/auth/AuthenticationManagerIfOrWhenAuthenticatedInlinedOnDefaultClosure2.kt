/*
 * Returns a new, empty CopyOnWriteArrayList of subscribers on every call, whatever class is
 * passed. Iterating that kind of list works on a snapshot, so subscribers can be removed during
 * dispatch.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.EventSubscriber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Function

internal class AuthenticationManagerIfOrWhenAuthenticatedInlinedOnDefaultClosure2(
    private val bus: EventBus
) : Function<Class<*>, MutableList<EventSubscriber>> {
    override fun apply(t: Class<*>): MutableList<EventSubscriber> {
        return CopyOnWriteArrayList()
    }
}
