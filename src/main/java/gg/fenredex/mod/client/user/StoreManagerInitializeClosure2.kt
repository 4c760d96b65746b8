/*
 * Given a jwt, fetches the store in the background, updates only on a non-null result, and then
 * subscribes to spotlight resets either way.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.sse.ServerSessionManager

internal object StoreManagerInitializeClosure2 : (String) -> Unit {
    override fun invoke(jwt: String) {
        ServerSessionManager.launchOnDefaultScope {
            StoreManager.fetchStore(jwt)?.let(StoreManager::update)
            StoreManager.subscribeToSpotlightReset()
        }
    }
}
