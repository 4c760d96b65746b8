/*
 * Backs off exponentially, then re-initializes ServerSessionManager marked as reconnecting.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.delay

class ReconnectHandler {
    private var attempts = 0
    private var lastAttempt = 0L

    suspend fun reconnect() {
        if (System.currentTimeMillis() - lastAttempt > 120_000) {
            attempts = 0
        }
        // Waits 1000 ms shifted left by attempts: 1000, 2000, 4000 and so on, up to 64000 ms once
        // attempts reaches its cap of 6.
        delay(1000L shl attempts)
        attempts = minOf(attempts + 1, 6)
        lastAttempt = System.currentTimeMillis()
        ServerSessionManager.reconnecting = true
        ServerSessionManager.initialize()
    }
}
