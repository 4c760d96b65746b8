/*
 * Checks AuthenticationManager against the local backend once TestHost.ensure has authenticated. A
 * real authenticate call yields the current username and a JWT that can be exchanged for a
 * non-blank client token. An empty token is refused with status 403, raised as
 * IllegalStateException. ifOrWhenAuthenticated runs its callback at once when a JWT is stored, and
 * otherwise once on the next AuthEvent.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.AuthEvent
import kotlinx.coroutines.runBlocking
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class AuthenticationManagerTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun setUp() = TestHost.ensure()
    }

    @Test
    fun authenticateReturnsTheJwtAndTheUser() {
        val response = runBlocking { AuthenticationManager.authenticate() }
        assertEquals(class_310.method_1551().method_1548().method_1676(), response.user.username)
        assertFalse(runBlocking { AuthenticationManager.fetchClientToken(response.jwt) }.isBlank())
    }

    @Test
    fun refusedJoinFailsAuthentication() {
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { AuthenticationManager.authenticate(token = "") } }
        assertTrue("Status code: 403" in error.message!!, error.message)
    }

    @Test
    fun ifOrWhenAuthenticatedRunsAtOnceOrOnTheNextAuthEvent() {
        val stored = AuthenticationManager.storedJwt
        // AuthEvent subscribers left from setup are set aside and restored in finally, so only
        // this test's callbacks react to the posts.
        val subscribers = Mantle.eventBus.subscribers.getOrPut(AuthEvent::class.java) { mutableListOf() }
        val others = subscribers.toList()
        subscribers.clear()
        val seen = mutableListOf<String>()
        try {
            AuthenticationManager.storedJwt = "now"
            AuthenticationManager.ifOrWhenAuthenticated { seen += it }
            AuthenticationManager.storedJwt = null
            // With no JWT stored, this callback is registered for AuthEvent instead of running, so
            // seen still holds only "now".
            AuthenticationManager.ifOrWhenAuthenticated { seen += it }
            assertEquals(listOf("now"), seen)
            AuthenticationManager.storedJwt = "later"
            Mantle.eventBus.post(AuthEvent())
            // The second post finds the one-shot subscriber already removed, so "later" is added
            // once, not twice.
            Mantle.eventBus.post(AuthEvent())
            assertEquals(listOf("now", "later"), seen)
        } finally {
            AuthenticationManager.storedJwt = stored
            subscribers.clear()
            subscribers.addAll(others)
        }
    }
}
