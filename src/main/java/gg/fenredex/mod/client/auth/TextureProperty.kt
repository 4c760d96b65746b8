/*
 * Copies the signed "textures" property of a wrapped game profile into a plain name, value and
 * signature record, or yields null when it is missing.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.utils.GameProfileWrapper

data class TextureProperty(
    val name: String,
    val value: String,
    val signature: String
) {
    companion object {
        fun from(profile: GameProfileWrapper): TextureProperty? {
            val textures = profile.properties["textures"] ?: return null
            // The map entry can hold several properties, and only the first one also named
            // "textures" is used.
            val wrapper = textures.firstOrNull { it.name == "textures" } ?: return null
            // An unsigned property gives null rather than a record with an empty signature.
            val signature = wrapper.signature ?: return null
            return TextureProperty(
                wrapper.name,
                wrapper.value,
                signature
            )
        }
    }
}
