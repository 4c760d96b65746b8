/*
 * An event-bus subscriber method that reloads a user's cosmetics whenever a UserUpdateEvent
 * arrives, parsing the user's uuid string.
 */
package gg.fenredex.mod.client.cosmetics

import dev.deftu.eventbus.invokers.Invoker
import gg.fenredex.mod.client.events.UserUpdateEvent
import java.util.UUID

internal class CosmeticRegistryInitializeInlinedOnDefaultClosure : Invoker.SubscriberMethod {
    override fun invoke(event: Any) {
        // The cast throws ClassCastException if an event of any other type is routed to this
        // method.
        val user = (event as UserUpdateEvent).user
        CosmeticRegistry.loadPlayerCosmetics(UUID.fromString(user.uuid))
    }
}
