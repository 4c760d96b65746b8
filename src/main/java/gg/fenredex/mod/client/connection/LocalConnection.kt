/*
 * Wraps a WebSocket; send serializes any object to JSON with clientGson and sends it as a text
 * frame.
 */
package gg.fenredex.mod.client.connection

import gg.fenredex.mod.client.utils.clientGson
import okhttp3.WebSocket

class LocalConnection(private val socket: WebSocket) {
    fun send(packet: Any) {
        socket.send(clientGson.toJson(packet))
    }
}
