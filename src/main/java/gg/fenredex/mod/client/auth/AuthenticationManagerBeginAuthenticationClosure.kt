/*
 * A coroutine body that waits for a pending authentication result and then publishes it in order:
 * it stores the response, sets the self user, refreshes the user cache, stores the JWT and loads
 * the player's cosmetics. If the wait fails, it logs through TesterEnvironment, pushes a
 * notification to the user and returns, so none of that state changes.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.utils.TesterEnvironment
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class AuthenticationManagerBeginAuthenticationClosure(
    private val job: Deferred<AuthenticationResponse>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            job.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TesterEnvironment.printIfTesterAndError(Mantle.logger, "Mantle authentication failed: ${e.message}", e)
            NotificationManager.push(Notification("Mantle authentication failed", "Could not verify your Minecraft account with Mantle."))
            return
        }
        // The response is stored before the user, cache, JWT and cosmetic updates, so code that
        // reads it from here on sees the new session.
        AuthenticationManager.authResponse = response
        Mantle.setSelfUser(response.user)
        UserCacheManager.updateFromServer(response.user)
        TesterEnvironment.printIfTesterAndInfo(Mantle.logger, "Authenticated as ${response.user.username}")
        AuthenticationManager.setJwt(response.jwt)
        // UUID.fromString throws on a malformed uuid string, and nothing in this method catches
        // that exception.
        CosmeticRegistry.loadPlayerCosmetics(UUID.fromString(response.user.uuid))
    }
}
