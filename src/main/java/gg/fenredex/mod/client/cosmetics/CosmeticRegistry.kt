/*
 * Keeps one cache of loaded cosmetics keyed by "idPrefix-id" and builds each player's
 * slot-to-cosmetic map from the cached user data. For the local player, preview overrides can
 * replace or blank out slots while PlayerComponent renders a preview. Cape changes are pushed
 * straight to CapeManager. The real local cape is remembered so that clearing previews can restore
 * it. initialize must run before updates arrive, and later calls return early.
 */
package gg.fenredex.mod.client.cosmetics

import dev.deftu.eventbus.EventPriority
import dev.deftu.eventbus.EventSubscriber
import dev.deftu.eventbus.invokers.Invoker
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.gui.components.PlayerComponent
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import net.minecraft.class_2960
import net.minecraft.class_310
import java.util.UUID

object CosmeticRegistry {
    /**
     * Guards initialize so the subscriber is added only once.
     */
    private var initialized: Boolean = false
    private val cachedCosmetics: MutableMap<String, LoadedCosmetic> = LinkedHashMap()
    /**
     * A null value means the slot is emptied during preview, which removes it. A missing key
     * leaves the user's own cosmetic in place.
     */
    private val previewCosmetics: MutableMap<String, EquippedCosmetic?> = LinkedHashMap()
    /**
     * Holds the local player's non-preview cape from the last loadPlayerCosmetics call, so
     * clearPreviewCosmetics can restore it.
     */
    private var cape: LoadedCosmetic? = null

    fun initialize() {
        if (this.initialized) return

        // Subscribe to user updates with the default priority
        val eventBus = Mantle.eventBus
        val method: Invoker.SubscriberMethod = CosmeticRegistryInitializeInlinedOnDefaultClosure()
        val subscriber = EventSubscriber(eventBus, EventPriority.NORMAL, method)
        eventBus.subscribers
            .computeIfAbsent(UserUpdateEvent::class.java, CosmeticRegistryInitializeInlinedOnDefaultClosure2(eventBus))
            .add(subscriber)
        CosmeticRegistryInitializeInlinedOnDefaultClosure3(eventBus, subscriber)

        this.initialized = true
    }

    /**
     * Only the cache entry is dropped. The next load with the same key builds a new
     * LoadedCosmetic, which starts a fresh download.
     */
    fun invalidateCosmetic(cosmetic: LoadedCosmetic) {
        cachedCosmetics.remove(cosmetic.entry.idPrefix + "-" + cosmetic.entry.id)
    }

    fun loadPlayerCosmetics(uuid: UUID) {
        // Takes the first cape in slot order, or null when the user is not cached or has no cape,
        // which removes the cape.
        val newCape = this.getCosmeticsFor(uuid)?.values?.firstOrNull { it.entry is CapeEntity }

        if (uuid == GameProfileWrapper.localProfile.id) this.cape = newCape
        this.loadCape(uuid, newCape)
    }

    /**
     * Returns null while the download is still pending. Otherwise it registers the texture under
     * the entry's identifier and returns it.
     */
    fun createTexture(cosmetic: LoadedCosmetic): class_2960? {
        val identifier = cosmetic.entry.identifier
        if (cosmetic.texture == null) return null

        val textureManager = class_310.method_1551().method_1531()
        textureManager.method_4616(identifier, cosmetic.texture!!)
        return identifier
    }

    fun getCosmeticsFor(uuid: UUID): Map<String, LoadedCosmetic>? {
        // Returns null for uncached users. If two cosmetics share a slot, associateBy keeps the
        // last one.
        val equippedCosmeticMap = (UserCacheManager.getCachedUser(uuid) ?: return null).cosmetics
            .associateBy { it.slot }
            .toMutableMap()

        // Preview overrides only apply to the local player
        if (PlayerComponent.isRenderingPreview && uuid == GameProfileWrapper.localProfile.id) {
            for ((slot, cosmetic) in this.previewCosmetics) {
                if (cosmetic != null) {
                    equippedCosmeticMap[slot] = cosmetic
                } else {
                    equippedCosmeticMap.remove(slot)
                }
            }
        }

        // Each value goes through the cache, so repeated calls reuse the same LoadedCosmetic
        // instead of downloading again.
        return equippedCosmeticMap.mapValues { load(it.value.cosmetic) }
    }

    fun getCachedCosmetics(): MutableCollection<LoadedCosmetic> = this.cachedCosmetics.values

    fun setPreviewCosmetic(slot: String, equippedCosmetic: EquippedCosmetic?) {
        this.previewCosmetics[slot] = equippedCosmetic
        // Only the cape slot is applied right away. Other slots take effect the next time
        // getCosmeticsFor runs during preview rendering.
        if (slot == "cape") {
            val uuid: UUID = GameProfileWrapper.localProfile.id
            this.loadCape(uuid, equippedCosmetic?.cosmetic?.let { load(it) })
        }
    }

    fun clearPreviewCosmetics() {
        // The saved cape is applied before the overrides are dropped, so a previewed cape does not
        // stay visible.
        loadCape(GameProfileWrapper.localProfile.id, this.cape)
        this.previewCosmetics.clear()
    }

    private fun loadCape(uuid: UUID, cosmetic: LoadedCosmetic?) {
        cosmetic?.let {
            if (it.texture == null) {
                // With no texture yet, load cancels any pending download and restarts it, then
                // runs the callback on the main thread once the texture is set.
                it.load(CosmeticRegistryLoadCapeClosure(uuid, it))
            } else {
                CapeManager.registerCape(uuid, it.entry.id, it.texture!!)
            }
            return
        }

        CapeManager.removeCape(uuid)
    }

    private fun load(cosmetic: BaseCosmetic): LoadedCosmetic {
        // A cache miss constructs the cosmetic, and its init block starts the download at once.
        return this.cachedCosmetics.getOrPut(cosmetic.idPrefix + "-" + cosmetic.id) { LoadedCosmetic(cosmetic) }
    }
}
