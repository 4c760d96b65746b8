// Stands in for the Mantle desktop app: the local WebSocket the mod sends its packets to.
package standins

import com.google.gson.JsonParser
import java.net.InetAddress
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

internal class DesktopAppStandIn(private val issued: (String) -> Boolean, private val print: (String) -> Unit) : WebSocketListener() {
    private val server = MockWebServer()
    val port: Int get() = server.port

    fun start(port: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(this@DesktopAppStandIn)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun stop() = server.shutdown()

    override fun onOpen(webSocket: WebSocket, response: Response) = print("[desktop] connection opened")

    override fun onMessage(webSocket: WebSocket, text: String) {
        val token = runCatching { JsonParser.parseString(text).asJsonObject.str("token") }.getOrNull()
        val check = token?.let { " (token issued by backend: ${if (issued(it)) "yes" else "no"})" }
        print("[desktop] packet $text${check.orEmpty()}")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        print("[desktop] connection closed ($code $reason)")
        webSocket.close(1000, null)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
        print("[desktop] connection lost: $t")
}
