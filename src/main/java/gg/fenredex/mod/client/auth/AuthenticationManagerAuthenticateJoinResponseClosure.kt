/*
 * Fills a JSON object with three string fields: the access token, the profile UUID without dashes,
 * and the server id hash.
 */
package gg.fenredex.mod.client.auth

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import java.util.UUID

internal class AuthenticationManagerAuthenticateJoinResponseClosure(
    private val token: String,
    private val uuid: UUID,
    private val hash: String
) : (JsonObject) -> Unit {
    override fun invoke(json: JsonObject) {
        json.add("accessToken", token)
        // For example, 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000.
        json.add("selectedProfile", uuid.toString().replace("-", ""))
        json.add("serverId", hash)
    }
}
