/*
 * Fills a JSON object with the username, the shared secret in standard Base64, and a nested
 * "property" object that copies the texture property's name, value and signature.
 */
package gg.fenredex.mod.client.auth

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import java.util.Base64

internal class AuthenticationManagerAuthenticateResponseClosure(
    private val username: String,
    private val sharedSecret: ByteArray,
    private val property: TextureProperty
) : (JsonObject) -> Unit {
    override fun invoke(json: JsonObject) {
        json.add("username", username)
        // This is padded standard Base64, so the bytes 0x01 0x02 encode as "AQI=".
        json.add("sharedSecret", Base64.getEncoder().encodeToString(sharedSecret))
        json.add("property", buildJsonObject {
            add("name", property.name)
            add("value", property.value)
            add("signature", property.signature)
        })
    }
}
