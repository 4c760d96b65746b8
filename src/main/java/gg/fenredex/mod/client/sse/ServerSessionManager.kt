/*
 * Keeps one server-sent-events stream to the listener endpoint open and turns its typed events
 * into cache updates, event-bus posts and notifications. initialize opens the stream once
 * authentication is available, and the server's "id" event supplies the session id that hasSession
 * checks and subscriptionRequest puts into its URL. Subscribe and unsubscribe calls made while no
 * session id exists are parked in queuedSubscriptions, and handleQueue replays them when the id
 * arrives. On close or failure the confirmed subscriptions are re-queued and the id is cleared. A
 * close then reopens directly through initialize, while a failure goes through the reconnect
 * handler; connectionState mirrors whether the stream is open.
 */
package gg.fenredex.mod.client.sse

import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.SpotlightResetEvent
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.ReconnectHandler
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.SslLoader
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.maybeGetJsonArray
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.withAuth
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.apache.logging.log4j.LogManager

object ServerSessionManager {

    private val logger = LogManager.getLogger()

    private class ServerSessionListener : EventSourceListener() {

        override fun onOpen(eventSource: EventSource, response: Response) {
            TesterEnvironment.printIfTesterAndInfo(logger, "Server session opened!")
            // The confirmed set is rebuilt from server replies after the new session id arrives;
            // anything confirmed earlier was already re-queued by onClosed or onFailure.
            subscriptions.clear()
            if (reconnecting) {
                NotificationManager.push(
                    Notification(
                        "Reconnected to Nimbus server!",
                        "Keep playing to earn more rewards!"
                    )
                )
                // Inside this branch reconnecting is true, so this always sets it back to false.
                reconnecting = !reconnecting
            }
            connectionState.set(true)
        }

        override fun onClosed(eventSource: EventSource) {
            TesterEnvironment.printIfTesterAndInfo(logger, "Server session closed! Going to restart soon")
            // Confirmed subscriptions are queued as SUBSCRIBE so that handleQueue requests them
            // again once the next session sends its id.
            queuedSubscriptions.addAll(subscriptions.map { QueuedSubscriptionType.SUBSCRIBE to it })
            connectionState.set(false)
            // An empty id makes hasSession false, so subscribeTo and unsubscribeFrom queue their
            // work instead of calling a URL built from the dead session's id.
            sessionId = ""
            // A clean close reopens immediately through initialize rather than going through
            // reconnect.
            initialize()
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            TesterEnvironment.runIfTester {
                logger.info("Received log server session message of type $type with data $data")
            }
            // The type is the SSE event name and data is its raw payload; unknown or null types
            // fall through to the else branch.
            when (type) {
                "user_update" -> {
                    // A payload that createUser cannot turn into a user yields null and the event
                    // is dropped.
                    val updatedUser = UserCacheManager.createUser(data)
                    if (updatedUser != null) {
                        UserCacheManager.updateFromServer(updatedUser)
                    }
                }

                "user_wardrobe_update" -> {
                    // Invalid JSON, a non-object root or a missing "wardrobe" array each end the
                    // handler silently, without posting an event.
                    if (!isValidJson(data)) {
                        return
                    }
                    val wardrobeElement = data.parseJson()
                    if (!wardrobeElement.isJsonObject) {
                        return
                    }
                    val wardrobeEntity = wardrobeElement.asJsonObject
                    val wardrobeItemArray =
                        wardrobeEntity.maybeGetJsonArray("wardrobe") ?: return
                    val wardrobeItems = WardrobeCacheManager.createWardrobe(wardrobeItemArray)
                    Mantle.eventBus.post(WardrobeUpdateEvent(wardrobeItems))
                }

                "user_wallet_update" -> {
                    val wallet = WalletManager.createWallet(data)
                    if (wallet != null) {
                        WalletManager.updateFromServer(wallet)
                    }
                }

                "spotlight_reset" -> {
                    // A null rotation is logged only in tester mode, and then no reset event is
                    // posted.
                    val spotlight = StoreManager.createStoreRotation(data)
                    if (spotlight == null) {
                        TesterEnvironment.runIfTester {
                            logger.error("Failed to create spotlight!")
                        }
                        return
                    }
                    Mantle.eventBus.post(SpotlightResetEvent(spotlight))
                }

                "heartbeat" -> {
                    TesterEnvironment.runIfTester {
                        logger.info("Server session got a heartbeat!")
                    }
                }

                "notification" -> {
                    NotificationManager.pushString(data)
                }

                "id" -> {
                    // The id only arrives after the stream is open, and every subscription URL
                    // includes it. Queued work therefore cannot be sent before this point.
                    sessionId = data
                    handleQueue()
                }

                else -> {
                    TesterEnvironment.runIfTester {
                        logger.warn("Received unhandled type $type!")
                    }
                }
            }
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            if (t != null) {
                TesterEnvironment.printIfTesterAndError(logger, "Server session failed! Going to restart soon", t)
            } else {
                TesterEnvironment.printIfTesterAndError(logger, "Server session failed! Going to restart soon")
            }
            queuedSubscriptions.addAll(subscriptions.map { QueuedSubscriptionType.SUBSCRIBE to it })
            // The failure notice is skipped while reconnecting is true, so repeated failures
            // during one reconnect attempt do not stack notices.
            if (!reconnecting) {
                NotificationManager.push(
                    Notification(
                        "Server session failed!",
                        "Please report this in the Nimbus Discord server!",
                        action = UrlNotificationAction().withData("https://chat.nimbus.example")
                    )
                )
            }
            connectionState.set(false)
            sessionId = ""
            // Unlike onClosed, a failure restarts through reconnect, which allows at most one
            // active reconnect job.
            reconnect()
        }

        // Splits the queue by type and removes both groups before sending them. The two groups are
        // sent in separate coroutines, so they run concurrently. For example, a queue of
        // {SUBSCRIBE a, UNSUBSCRIBE b} becomes subscribeTo({a}) and unsubscribeFrom({b}). If
        // either call throws, its entries are put back in the queue and the exception is rethrown
        // inside its own coroutine.
        private fun handleQueue() {
            if (queuedSubscriptions.isNotEmpty()) {
                TesterEnvironment.runIfTester {
                    logger.info("Handling queued subscriptions: $queuedSubscriptions")
                }
                val subscriptions = queuedSubscriptions.filter { it.first == QueuedSubscriptionType.SUBSCRIBE }
                val unsubscriptions =
                    queuedSubscriptions.filter { it.first == QueuedSubscriptionType.UNSUBSCRIBE }
                // Only the entries captured by the two filters are removed. Anything queued
                // between the filtering and this call stays queued for the next id event.
                queuedSubscriptions.removeAll((subscriptions + unsubscriptions).toSet())
                if (subscriptions.isNotEmpty()) {
                    queuedSubscriptionScope.launch {
                        try {
                            subscribeTo(subscriptions.map { it.second }.toSet())
                        } catch (e: Exception) {
                            queuedSubscriptions.addAll(subscriptions)
                            throw e
                        }
                    }
                }
                if (unsubscriptions.isNotEmpty()) {
                    queuedSubscriptionScope.launch {
                        try {
                            unsubscribeFrom(unsubscriptions.map { it.second }.toSet())
                        } catch (e: Exception) {
                            queuedSubscriptions.addAll(unsubscriptions)
                            throw e
                        }
                    }
                }
            }
        }
    }

    internal enum class QueuedSubscriptionType {
        SUBSCRIBE, UNSUBSCRIBE
    }

    /**
     * The stream uses its own client built on the shared one, with the SslLoader socket factory
     * and trust manager and one-minute connect and read timeouts. Under OkHttp, a minute with no
     * bytes on the stream ends in onFailure, so the server's heartbeat events keep an idle stream
     * alive.
     */
    internal val factory = EventSources.createFactory(
        commonHttpClient.newBuilder()
            .sslSocketFactory(SslLoader.ctx.socketFactory, SslLoader.trustManager)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .build()
    )

    internal var eventSource: EventSource? = null
    private var reconnectJob: Job? = null
    internal val reconnectHandler = ReconnectHandler()
    internal var reconnecting = false
    /**
     * Each scope has a SupervisorJob, so one failed child coroutine does not cancel its siblings
     * or the scope.
     */
    private val reconnectScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val queuedSubscriptionScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val defaultSubscriptionScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * It is lateinit and is set only by the "id" event or cleared to "", which is why hasSession
     * checks isInitialized first.
     */
    private lateinit var sessionId: String
    /**
     * A concurrent set, because it is changed both on the event-source callback thread and in IO
     * coroutines.
     */
    internal val queuedSubscriptions: MutableSet<Pair<QueuedSubscriptionType, SessionSubscription>> = ConcurrentHashMap.newKeySet()
    private val subscriptions: CopyOnWriteArraySet<SessionSubscription> = CopyOnWriteArraySet()
    val connectionState: BasicState<Boolean> = BasicState(false)

    /**
     * The block runs now if already authenticated, otherwise later when authentication completes.
     * It opens a GET stream with the stored JWT as a bearer token and keeps the new source in
     * eventSource.
     */
    fun initialize() {
        AuthenticationManager.ifOrWhenAuthenticated {
            // makes request
            val base = MantleConstants.baseUrl
            val request = Request.Builder().apply {
                url("$base/listener/")
                get()
                addHeader("Authorization", "Bearer ${AuthenticationManager.storedJwt}")
            }.build()
            eventSource = factory.newEventSource(request, ServerSessionListener())
        }
    }

    /**
     * If a previous reconnect job is still active, nothing happens; otherwise, including when no
     * job has run yet, a new one is launched.
     */
    fun reconnect() {
        if (reconnectJob != null) {
            if (reconnectJob?.isActive == true) {
                return
            }
        }
        reconnectJob = reconnectScope.launch {
            reconnectHandler.reconnect()
        }
    }

    /**
     * With a session, only the subscriptions the server returns are recorded, which may differ
     * from the ones requested. Without a session, they are queued as SUBSCRIBE entries.
     */
    suspend fun subscribeTo(subscriptions: Set<SessionSubscription>) {
        if (hasSession()) {
            this.subscriptions.addAll(subscriptionRequest("subscribe", subscriptions, true))
        } else {
            queuedSubscriptions.addAll(subscriptions.map { QueuedSubscriptionType.SUBSCRIBE to it })
        }
    }

    /**
     * Without a session, any pending SUBSCRIBE entries for the given subscriptions are cancelled
     * instead of queueing UNSUBSCRIBE entries. For example, with queue {SUBSCRIBE a},
     * unsubscribing {a, b} removes the entry for a and queues nothing for b. UNSUBSCRIBE entries
     * are queued only when none of the given subscriptions has a pending SUBSCRIBE.
     */
    suspend fun unsubscribeFrom(subscriptions: Set<SessionSubscription>) {
        if (hasSession()) {
            // The set returned by the server is what gets removed from the confirmed
            // subscriptions.
            this.subscriptions.removeAll(subscriptionRequest("unsubscribe", subscriptions, false))
        } else {
            if (queuedSubscriptions.any { (type, subscription) ->
                    type == QueuedSubscriptionType.SUBSCRIBE && subscriptions.contains(
                        subscription
                    )
                }) {
                queuedSubscriptions.removeAll { (type, subscription) ->
                    type == QueuedSubscriptionType.SUBSCRIBE && subscriptions.contains(subscription)
                }
            } else {
                queuedSubscriptions.addAll(subscriptions.map { QueuedSubscriptionType.UNSUBSCRIBE to it })
            }
        }
    }

    /**
     * Polls once a second until an event source exists, then runs the block. It waits only for
     * eventSource, not for the session id, so the block's calls may still end up queued.
     */
    fun launchOnDefaultScope(block: suspend CoroutineScope.() -> Unit) {
        defaultSubscriptionScope.launch {
            while (eventSource == null) {
                delay(1000)
            }
            block()
        }
    }

    /**
     * Merges every subscription's asJsonAddition entries into one JSON object and sends it to
     * /listener/{sessionId}/{endpoint}, using PUT when put is true and DELETE otherwise. A later
     * subscription's key replaces an earlier one with the same name. The reply body is parsed as
     * an array of subscriptions and returned as a set.
     */
    private suspend fun subscriptionRequest(
        endpoint: String,
        subscriptions: Set<SessionSubscription>,
        put: Boolean
    ): Set<SessionSubscription> {
        val currentJwt = AuthenticationManager.storedJwt
        // With no stored JWT, the user is notified and an empty set is returned, so callers record
        // or remove nothing.
        if (currentJwt == null) {
            NotificationManager.push(
                Notification("Oops!", "Can't ask the server to update us if you're not logged in!")
            )
            return emptySet()
        }
        TesterEnvironment.printIfTester(
            "${if (put) "Subscribing to" else "Unsubscribing from"} ${
                subscriptions.joinToString(
                    ", ", transform = ServerSessionManagerSubscriptionRequestClosure2
                )
            }..."
        )
        val request = Request.Builder().apply {
            url("${MantleConstants.baseUrl}/listener/$sessionId/$endpoint")
            withAuth(currentJwt)
            val contentStr = clientGson.toJson(
                buildJsonObject {
                    for (sub in subscriptions) {
                        for (entry in sub.asJsonAddition.entrySet()) {
                            add(entry.key, entry.value)
                        }
                    }
                }
            )
            val content = contentStr.toRequestBody("application/json".toMediaType())
            if (put) {
                put(content)
            } else {
                delete(content)
            }
        }.build()
        // The HTTP status is not checked; any body that parses as a subscription array counts as
        // success.
        val response = commonHttpClient.newCall(request).executeAsync()
        val body = response.body?.string()
        if (body != null) {
            TesterEnvironment.runIfTester {
                logger.info("Received response: $body")
            }
            val gotSubs = try {
                clientGson.fromJson(body, Array<SessionSubscription>::class.java)
            } catch (e: Exception) {
                TesterEnvironment.printIfTesterAndError(logger, "Failed to parse SSE subscriptions!", e)
                null
            }
            if (gotSubs != null) {
                val subs = gotSubs.toSet()
                TesterEnvironment.runIfTester {
                    logger.info("Subscriptions: $subs")
                }
                return subs
            }
        }
        // Reached when the body is null or does not parse. handleQueue relies on this exception to
        // put its entries back in the queue.
        throw IllegalStateException("Failed to update subscriptions!")
    }

    /**
     * True only after an "id" event has set a non-empty id and no close or failure has cleared it
     * since.
     */
    fun hasSession(): Boolean {
        return this::sessionId.isInitialized && sessionId.isNotEmpty()
    }
}
