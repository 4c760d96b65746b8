// Stands in for the Mantle backend: sign-in, JWTs, the server session (SSE), the shop, stats, cosmetic files.
package standins

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import okhttp3.Request

internal class BackendStandIn(
    private val data: StandInData,
    private val session: SessionServerStandIn,
    print: (String) -> Unit
) : HttpStandIn("backend", print) {
    @Volatile
    private var keys = rsaKeyPair()
    private val jwtKey = SecretKeySpec(data.jwtSecret.toByteArray(), "HmacSHA256")
    private val issued = ConcurrentHashMap.newKeySet<String>()
    private val listeners = ConcurrentHashMap<String, Listener>()
    private val http = OkHttpClient()
    private var spotlight = data.spotlight
    private var rotation = 0

    private class Listener(val user: StandInUser) {
        val subscriptions = CopyOnWriteArrayList<Pair<String, Set<String>>>()
        val queue = LinkedBlockingQueue<String>()
    }

    fun issued(token: String) = token in issued

    override fun handle(ex: HttpExchange) {
        val parts = ex.requestURI.path.trim('/').split('/')
        val route = parts.mapIndexed { i, part -> if (i == 1 && parts[0] in listOf("listener", "cosmetics")) "*" else part }
            .joinToString("/", "${ex.requestMethod} ")
        when (route) {
            "GET auth/java/key" -> ex.reply(200, keys.public.encoded, "application/octet-stream")
            "POST auth/java/verify" -> verify(ex)
            "GET auth/java/exchange" -> authed(ex) {
                val token = UUID.randomUUID().toString()
                issued += token
                ex.reply(200, obj("token" to token))
            }
            "GET listener" -> authed(ex) { listen(ex, it) }
            "PUT listener/*/subscribe" -> authed(ex) { subscription(ex, parts[1], it, true) }
            "DELETE listener/*/unsubscribe" -> authed(ex) { subscription(ex, parts[1], it, false) }
            "GET shop/spotlight" -> authed(ex) { ex.reply(200, spotlightJson()) }
            "POST shop/purchase" -> authed(ex) { purchase(ex, it) }
            "POST stats" -> authed(ex) {
                log("stats from ${it.uuid}: ${ex.text()}")
                ex.reply(200, "{}")
            }
            "GET cosmetics/*/model.json", "GET cosmetics/*/texture.png" -> {
                val name = data.cosmetics[parts[1]]?.str(if (parts[2] == "model.json") "model" else "texture")
                val file = name?.let { File(data.folder, it) }?.takeIf { it.isFile }
                    ?: return ex.reply(404, message("No ${parts[2]} for ${parts[1]}"))
                ex.reply(200, file.readBytes(), if (file.extension == "png") "image/png" else "application/json")
            }
            else -> ex.reply(404, message("No route $route"))
        }
    }

    private inline fun authed(ex: HttpExchange, block: (StandInUser) -> Unit) {
        bearer(ex)?.let(block) ?: ex.reply(401, message("Missing or invalid token"))
    }

    private fun hmac(text: String) = Mac.getInstance("HmacSHA256").run {
        init(jwtKey)
        doFinal(text.toByteArray())
    }

    private fun jwt(user: StandInUser): String {
        val claims = obj("sub" to user.uuid, "exp" to Instant.now().epochSecond + 86400)
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val signed = listOf("""{"alg":"HS256","typ":"JWT"}""", "$claims").joinToString(".") { encoder.encodeToString(it.toByteArray()) }
        return "$signed.${encoder.encodeToString(hmac(signed))}"
    }

    private fun bearer(ex: HttpExchange): StandInUser? = runCatching {
        val header = ex.requestHeaders.getFirst("Authorization")!!
        val parts = header.removePrefix("Bearer ").split('.')
        require(header.startsWith("Bearer ") && parts.size == 3)
        require(MessageDigest.isEqual(hmac("${parts[0]}.${parts[1]}"), Base64.getUrlDecoder().decode(parts[2])))
        val claims = JsonParser.parseString(Base64.getUrlDecoder().decode(parts[1]).decodeToString()).asJsonObject
        require(claims["exp"].asLong > Instant.now().epochSecond)
        data.user(claims.str("sub")!!)
    }.getOrNull()

    private fun verify(ex: HttpExchange) {
        val body = ex.json()
        val username = body?.str("username")
        val secret = runCatching { Base64.getDecoder().decode(body!!.str("sharedSecret")) }.getOrNull()
        if (username == null || secret?.size != 16) return ex.reply(400, message("Expected {username, sharedSecret (16 bytes, base64)}"))
        val serverId = BigInteger(MessageDigest.getInstance("SHA-1").run {
            update(ByteArray(0))
            update(secret)
            update(keys.public.encoded)
            digest()
        }).toString(16)
        val user = hasJoined(username, serverId) ?: return ex.reply(403, message("$username has not joined server $serverId"))
        ex.reply(200, obj("jwt" to jwt(user), "user" to data.userJson(user, url)))
    }

    private fun hasJoined(username: String, serverId: String): StandInUser? {
        val query = "username=${URLEncoder.encode(username, Charsets.UTF_8)}&serverId=$serverId"
        http.newCall(Request.Builder().url("${session.url}/session/minecraft/hasJoined?$query").build()).execute().use {
            if (it.code != 200) return null
            return JsonParser.parseString(it.body!!.string()).asJsonObject.str("id")?.let(data::user)
        }
    }

    private fun sse(event: String, data: String) = "event: $event\ndata: $data\n\n"

    private fun listen(ex: HttpExchange, user: StandInUser) {
        val id = UUID.randomUUID().toString()
        val listener = Listener(user)
        listeners[id] = listener
        ex.responseHeaders.add("Content-Type", "text/event-stream")
        ex.sendResponseHeaders(200, 0)
        log("GET /listener/ -> 200, session $id opened for ${user.name}")
        try {
            var event = sse("id", id)
            while (event.isNotEmpty()) {
                ex.responseBody.write(event.toByteArray())
                ex.responseBody.flush()
                event = listener.queue.poll(15, TimeUnit.SECONDS) ?: sse("heartbeat", "${Instant.now()}")
            }
        } catch (_: IOException) {
        } finally {
            listeners.remove(id)
            log("session $id closed")
        }
    }

    private fun subscription(ex: HttpExchange, id: String, user: StandInUser, subscribe: Boolean) {
        val listener = listeners[id]?.takeIf { it.user === user } ?: return ex.reply(404, message("No session $id"))
        val body = ex.json() ?: return ex.reply(400, message("Expected {\"event\": [keys]}"))
        val asked = body.entrySet().map { (event, keys) -> event to (keys as? JsonArray)?.map { it.asString }.orEmpty().toSet() }
        val answer = if (subscribe) {
            listener.subscriptions.addAllAbsent(asked)
            listener.subscriptions.toList()
        } else {
            listener.subscriptions.filter { (event, keys) -> asked.any { it.first == event && (it.second.isEmpty() || it.second == keys) } }
                .also(listener.subscriptions::removeAll)
        }
        val json = answer.map { (event, keys) -> obj("event" to event, "keys" to keys) }
        log("session $id ${if (subscribe) "now subscribed to" else "unsubscribed from"} $json")
        ex.reply(200, tree(json))
    }

    private fun push(event: String, json: JsonElement, key: String?, owner: StandInUser? = null, all: Boolean = false) {
        val targets = listeners.values.filter { listener ->
            all || (owner ?: listener.user) === listener.user &&
                listener.subscriptions.any { (e, keys) -> e == event && (keys.isEmpty() || key in keys) }
        }
        targets.forEach { it.queue.put(sse(event, "$json")) }
        log("pushed $event to ${targets.size} session(s)")
    }

    private fun purchase(ex: HttpExchange, user: StandInUser) {
        val id = ex.json()?.str("id")
        val cosmetic = id?.let(data.cosmetics::get) ?: return ex.reply(404, message("No cosmetic $id"))
        val name = cosmetic.str("name")
        val price = cosmetic["price"]?.takeIf { it.isJsonPrimitive }?.asInt ?: return ex.reply(404, message("$name is not for sale"))
        synchronized(user) {
            if (id in user.owned) return ex.reply(409, message("${user.name} already owns $name"))
            if (user.gems < price) return ex.reply(409, message("Can't afford $name"))
            user.gems -= price
            user.owned[id] = Instant.now()
        }
        log("${user.name} bought $name for $price gems, ${user.gems} left")
        val wallet = obj("gems" to user.gems)
        ex.reply(200, wallet)
        push("user_wallet_update", wallet, user.uuid, user)
        push("user_wardrobe_update", obj("wardrobe" to data.wardrobeJson(user, url)), user.uuid, user)
        push("user_update", data.userJson(user, url), user.uuid)
    }

    private fun spotlightJson() = obj(*listOf("daily", "weekly").zip(spotlight) { name, ids -> name to ids.map { data.cosmeticJson(it, url) } }.toTypedArray())

    fun resetSpotlight() {
        val ids = data.cosmetics.values.filter { it["price"]?.isJsonPrimitive == true }.map { it.str("id")!! }
        val shift = ++rotation % ids.size
        val rotated = ids.drop(shift) + ids.take(shift)
        spotlight = listOf(rotated.take(spotlight[0].size), rotated.drop(spotlight[0].size).take(spotlight[1].size))
        log("spotlight_reset: daily ${spotlight[0]}, weekly ${spotlight[1]}")
        push("spotlight_reset", spotlightJson(), null)
    }

    fun notification(text: String) {
        val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            ?: return log("notification needs a JSON object, got: $text")
        log("notification: $json")
        push("notification", json, null, all = true)
    }

    fun rotateKey() {
        keys = rsaKeyPair()
        log("rotate_key: new key pair; a sign-in hashed with the old key is now refused")
    }

    override fun stop() {
        listeners.values.forEach { it.queue.put("") }
        super.stop()
    }
}
