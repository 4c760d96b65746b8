/*
 * Exposes a GameProfile through non-null accessors, replacing a null name, id or property map with
 * an empty string, a name-derived id or an empty map. Properties are copied into plain
 * PropertyWrapper data objects, and isCracked judges the account by the id's UUID version.
 */
package gg.fenredex.mod.client.utils

import com.mojang.authlib.GameProfile
import com.mojang.authlib.properties.Property
import gg.essential.universal.UMinecraft
import java.util.UUID

/**
 * A wrapper class for [GameProfile].
 */
class GameProfileWrapper(private val profile: GameProfile) {
    val name: String
        get() = profile.name ?: ""

    val id: UUID
        get() = profile.id ?: UUID.nameUUIDFromBytes("${profile.name}OfflinePlayer".toByteArray())

    val properties: Map<String, List<PropertyWrapper>>
        get() = profile.properties?.asMap()?.mapValues { (_, values) ->
            values.map(PropertyWrapper::fromVanilla)
        } ?: emptyMap()

    val isCracked: Boolean
        get() {
            val version = id.version()
            // Versions 1 to 3 count as cracked, so the fallback id above is always cracked, while
            // a random version-4 id is not.
            return version < 4
        }

    data class PropertyWrapper(
        val name: String,
        val value: String,
        val signature: String?,
    ) {
        companion object {
            fun fromVanilla(property: Property) = PropertyWrapper(property.name, property.value, property.signature)
        }
    }

    fun get(): GameProfile = profile

    companion object {
        fun GameProfile.wrapped(): GameProfileWrapper = GameProfileWrapper(this)

        val localProfile: GameProfileWrapper
            get() = GameProfileWrapper(UMinecraft.getMinecraft().method_1548().method_1677())
    }
}
