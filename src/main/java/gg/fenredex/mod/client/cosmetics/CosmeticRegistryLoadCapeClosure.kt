/*
 * Registers a loaded cosmetic's texture as the cape for a UUID. The !! throws if the texture has
 * not been loaded.
 */
package gg.fenredex.mod.client.cosmetics

import java.util.UUID

internal class CosmeticRegistryLoadCapeClosure(private val uuid: UUID, private val cosmetic: LoadedCosmetic) : () -> Unit {
    override fun invoke() {
        CapeManager.registerCape(uuid, cosmetic.entry.id, cosmetic.texture!!)
    }
}
