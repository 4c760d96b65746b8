/*
 * Exercises the server-sent-event session. Reopening the source must restore the same
 * subscriptions, malformed wardrobe payloads must post nothing, a refused subscription request
 * must not block later queued ones, and unsubscribing while a subscribe is queued must drop it.
 * Private fields and the nested listener class are reached by reflection.
 */
package gg.fenredex.mod.client.sse

import dev.deftu.eventbus.on
import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.sse.EventSourceListener
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ServerSessionManagerTest {
    // start-up subscriptions are in place before a test moves the session id
    init {
        TestHost.ensure()
        // Start-up is complete when all four event names appear among the current subscriptions.
        TestHost.await { subscriptions.map { (it as SessionSubscription).event }.containsAll(STARTUP_EVENTS) }
    }

    /**
     * Reads a private field of ServerSessionManager by reflection; get(null) works because the
     * fields of a Kotlin object are static.
     */
    private fun field(name: String) = ServerSessionManager::class.java.getDeclaredField(name).apply { isAccessible = true }

    /**
     * Builds a fresh instance of the nested listener by reflection so events can be fed to it
     * directly.
     */
    private fun listener() = Class.forName("gg.fenredex.mod.client.sse.ServerSessionManager\$ServerSessionListener")
        .getDeclaredConstructor().apply { isAccessible = true }.newInstance() as EventSourceListener

    /**
     * Copies the current subscriptions into a new set, so a saved value does not change as the
     * manager changes its own set.
     */
    private val subscriptions get() = (field("subscriptions").get(null) as Set<*>).toSet()

    private companion object {
        val STARTUP_EVENTS = listOf("user_update", "user_wallet_update", "user_wardrobe_update", "spotlight_reset")
    }

    @Test
    fun `a reopened session sends the queued subscriptions on id and keeps the answer`() {
        val before = subscriptions
        val old = ServerSessionManager.eventSource!!
        // Cancelling the event source makes the manager open a new one; the test allows 15 s for a
        // new source, a session and a subscription set equal to the one saved.
        old.cancel()
        TestHost.await(15_000) {
            ServerSessionManager.eventSource !== old && ServerSessionManager.hasSession() && subscriptions == before
        }
        // More than one "now subscribed to" line shows that subscriptions were sent again after
        // reconnecting, not only at start-up.
        assertTrue(TestHost.servers.printed.count { "now subscribed to" in it } > 1)
    }

    @Test
    fun `malformed wardrobe updates are ignored`() {
        val listener = listener()
        var posted = 0
        val off = Mantle.eventBus.on<WardrobeUpdateEvent> { posted++ }
        // Truncated JSON, a bare array and an object without "wardrobe" must each be dropped
        // without posting.
        for (data in listOf("{\"wardrobe\": [", "[]", "{\"items\": []}")) {
            listener.onEvent(ServerSessionManager.eventSource!!, null, "user_wardrobe_update", data)
        }
        // off() removes the subscriber so it does not count events posted by other tests.
        off()
        assertEquals(0, posted)
    }

    @Test
    fun `a failed subscription request leaves later queued subscriptions to be sent`() {
        val listener = listener()
        val source = ServerSessionManager.eventSource!!
        val id = field("sessionId").get(null) as String
        // A subscription is queued before the id event so that it is sent with the unknown session
        // below.
        ServerSessionManager.queuedSubscriptions += ServerSessionManager.QueuedSubscriptionType.SUBSCRIBE to SessionSubscription("refused_event", setOf())
        // An unknown session id makes the server refuse the subscription request.
        listener.onEvent(source, null, "id", "no-such-session")
        // Waits until every queued-subscription coroutine has finished.
        TestHost.await { (field("queuedSubscriptionScope").get(null) as CoroutineScope).coroutineContext.job.children.none() }
        assertTrue(TestHost.servers.printed.any { "No session no-such-session" in it })
        ServerSessionManager.queuedSubscriptions += ServerSessionManager.QueuedSubscriptionType.SUBSCRIBE to SessionSubscription("later_event", setOf())
        // Sending the real id again must still deliver the subscription queued afterwards.
        listener.onEvent(source, null, "id", id)
        TestHost.await { TestHost.servers.printed.any { "now subscribed to" in it && "later_event" in it } }
    }

    @Test
    fun `unsubscribing while queued drops the queued subscribe`() = runBlocking {
        val sessionId = field("sessionId")
        val id = sessionId.get(null)
        // An empty session id makes subscribeTo queue the request instead of sending it.
        sessionId.set(null, "")
        try {
            val sub = SessionSubscription("test_event", setOf("key"))
            ServerSessionManager.subscribeTo(setOf(sub))
            ServerSessionManager.unsubscribeFrom(setOf(sub))
            assertTrue(ServerSessionManager.queuedSubscriptions.none { it.second == sub })
        } finally {
            // The real id is restored so later tests keep a working session.
            sessionId.set(null, id)
        }
    }
}
