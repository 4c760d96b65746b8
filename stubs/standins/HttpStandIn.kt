// HTTP plumbing of the stand-ins for the Mantle backend and Mojang's session server.
package standins

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.concurrent.Executor

internal abstract class HttpStandIn(private val name: String, private val print: (String) -> Unit) {
    private lateinit var server: HttpServer
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(port: Int, executor: Executor) {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.executor = executor
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                runCatching { ex.reply(500, message(e.toString())) }
            } finally {
                ex.close()
            }
        }
        server.start()
    }

    open fun stop() = server.stop(0)

    protected abstract fun handle(ex: HttpExchange)

    fun log(line: String) = print("[$name] $line")

    protected fun HttpExchange.reply(code: Int, body: Any? = null, type: String = "application/json") {
        val bytes = if (body is ByteArray) body else body?.toString()?.toByteArray()
        if (bytes != null) responseHeaders.add("Content-Type", type)
        sendResponseHeaders(code, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
        bytes?.let(responseBody::write)
        log("$requestMethod $requestURI -> $code" + if (code >= 400 && body != null) " $body" else "")
    }

    protected fun HttpExchange.text(): String = requestBody.readBytes().decodeToString()

    protected fun HttpExchange.json(): JsonObject? = runCatching { JsonParser.parseString(text()).asJsonObject }.getOrNull()

    protected fun HttpExchange.query(key: String): String? = requestURI.rawQuery.orEmpty().split('&')
        .map { it.split('=', limit = 2).map { part -> URLDecoder.decode(part, Charsets.UTF_8) } }
        .firstOrNull { it.size == 2 && it[0] == key }?.get(1)
}

internal fun tree(value: Any?): JsonElement = Gson().toJsonTree(value)

internal fun obj(vararg fields: Pair<String, Any?>): JsonObject = tree(mapOf(*fields)).asJsonObject

internal fun message(text: String) = obj("message" to text)

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

internal fun rsaKeyPair(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
