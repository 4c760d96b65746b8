/*
 * Keeps a per-player cape table keyed by UUID and gives out the cape's texture id at render time.
 * Writes go through executeOnMainThread, while getCapeFor reads the map directly and registers the
 * texture again if isTexturePresent reports it missing.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.authlib.GameProfile
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.GameProfileWrapper.Companion.wrapped
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.client.utils.isTexturePresent
import java.util.UUID
import kotlin.jvm.JvmStatic
import net.minecraft.class_1044
import net.minecraft.class_2960
import net.minecraft.class_310

object CapeManager {

    private data class Cape(val id: class_2960, val texture: class_1044)

    private val loadedCapes = mutableMapOf<UUID, Cape>()

    /**
     * A second registration for the same UUID replaces the earlier cape. The texture is registered
     * before the map entry appears.
     */
    fun registerCape(uuid: UUID, id: String, texture: class_1044) = executeOnMainThread {
        val cape = Cape(createIdentifier(id), texture)
        registerTexture(cape)
        loadedCapes[uuid] = cape
    }

    fun removeCape(uuid: UUID) = executeOnMainThread {
        // Only the map entry is dropped, so any texture already registered for it stays
        // registered.
        loadedCapes.remove(uuid)
    }

    @JvmStatic
    fun getCapeFor(profile: GameProfile) = getCapeFor(profile.wrapped())

    @JvmStatic
    fun getCapeFor(profile: GameProfileWrapper): class_2960? {
        val cape = loadedCapes[profile.id] ?: return null
        registerTexture(cape)

        return cape.id
    }

    /**
     * For id "red" this gives namespace "mantle" and path "capes/red".
     */
    private fun createIdentifier(id: String) = class_2960("mantle", "capes/$id")

    private fun registerTexture(cape: Cape) {
        if (!cape.id.isTexturePresent()) {
            class_310.method_1551().method_1531().method_4616(cape.id, cape.texture)
        }
    }
}
