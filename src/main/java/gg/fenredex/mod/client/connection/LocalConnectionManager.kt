/*
 * Keeps a WebSocket connection to the local desktop server. initialize starts the first attempt
 * only once, and every close or failure schedules a new attempt 10 seconds later. connectionState
 * shows whether a socket is currently open, and each successful open passes a new LocalConnection
 * to AuthenticationManager.beginClientSetup.
 */
package gg.fenredex.mod.client.connection

import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.utils.commonHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.apache.logging.log4j.LogManager

object LocalConnectionManager {
    private const val RETRY_DELAY_MS = 10_000L
    private val logger = LogManager.getLogger()
    /**
     * Each retry runs as a coroutine on this IO scope. Nothing cancels the scope, so retries
     * continue for the life of the process.
     */
    private val reconnectScope = CoroutineScope(Dispatchers.IO)
    /**
     * Checked and set inside the synchronized initialize, so repeated calls start only one connect
     * chain.
     */
    private var initialized = false

    val connectionState: BasicState<Boolean> = BasicState(false)

    val isConnected: Boolean
        get() = connectionState.get()

    @Synchronized
    fun initialize() {
        if (initialized) return
        initialized = true
        connect()
    }

    private fun connect() {
        val url = "${MantleClientConstants.localServerUri}:${MantleClientConstants.localServerPort}"
        // newWebSocket returns at once; the result arrives later through Listener callbacks on
        // OkHttp threads.
        commonHttpClient.newWebSocket(Request.Builder().url(url).build(), Listener)
    }

    private object Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            logger.info("Connected to the Mantle desktop app")
            connectionState.set(true)
            AuthenticationManager.beginClientSetup(LocalConnection(webSocket))
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Replies to the server's close with the same code, which completes the close
            // handshake so that onClosed follows.
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = retry("closed ($code)")

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = retry(t.toString())

        /**
         * Each socket ends in either onClosed or onFailure, and each of those schedules one new
         * connect, so there is always exactly one chain of retries.
         */
        private fun retry(why: String) {
            connectionState.set(false)
            // With RETRY_DELAY_MS at 10_000, the message reads "retrying in 10s".
            logger.info("Mantle desktop app not connected: $why; retrying in ${RETRY_DELAY_MS / 1000}s")
            reconnectScope.launch {
                delay(RETRY_DELAY_MS)
                connect()
            }
        }
    }
}
