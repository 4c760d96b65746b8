// Stands in for Mojang's session server: join, hasJoined and signed profiles.
package standins

import com.sun.net.httpserver.HttpExchange
import java.security.Signature
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

internal class SessionServerStandIn(private val data: StandInData, print: (String) -> Unit) : HttpStandIn("session", print) {
    private val keys = rsaKeyPair()
    private val joins = ConcurrentHashMap<String, String>()

    override fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            ex.requestMethod == "POST" && path == "/session/minecraft/join" -> {
                val body = ex.json()
                val user = body?.str("selectedProfile")?.let(data::user)
                val serverId = body?.str("serverId")
                // Any non-blank access token passes; Mojang's server checks that it belongs to the
                // profile.
                if (user == null || serverId == null || body.str("accessToken").isNullOrBlank()) {
                    return ex.reply(403, message("Invalid token or unknown profile"))
                }
                joins[user.id] = serverId
                log("${user.name} joined server $serverId")
                ex.reply(204)
            }
            path == "/session/minecraft/hasJoined" -> {
                val user = ex.query("username")?.let(data::userNamed)
                val serverId = ex.query("serverId")
                if (user == null || serverId == null || joins[user.id] != serverId) return ex.reply(204)
                // Answers without the properties array that Mojang's hasJoined response carries
                // with the player's textures.
                ex.reply(200, obj("id" to user.id, "name" to user.name))
            }
            path.startsWith("/session/minecraft/profile/") -> {
                val user = data.user(path.substringAfterLast('/')) ?: return ex.reply(204)
                val skin = user.skin?.let { mapOf("SKIN" to mapOf("url" to it)) }.orEmpty()
                val textures = obj("timestamp" to System.currentTimeMillis(), "profileId" to user.id, "profileName" to user.name, "textures" to skin)
                val value = Base64.getEncoder().encodeToString(textures.toString().toByteArray())
                val signature = Signature.getInstance("SHA1withRSA").run {
                    initSign(keys.private)
                    update(value.toByteArray())
                    Base64.getEncoder().encodeToString(sign()).takeIf { ex.query("unsigned") == "false" }
                }
                val property = obj("name" to "textures", "value" to value, "signature" to signature)
                ex.reply(200, obj("id" to user.id, "name" to user.name, "properties" to listOf(property)))
            }
            else -> ex.reply(404, message("No route ${ex.requestMethod} $path"))
        }
    }
}
