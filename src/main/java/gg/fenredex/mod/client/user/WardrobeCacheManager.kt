/*
 * Holds the wardrobe as a list that each WardrobeUpdateEvent replaces as a whole, and subscribes
 * to user_wardrobe_update for the local profile; createWardrobe parses raw JSON arrays into items
 * through clientGson.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonArray
import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.WardrobeUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import org.apache.logging.log4j.LogManager

object WardrobeCacheManager {
    private val logger = LogManager.getLogger()

    var wardrobe: List<BaseWardrobeItem> = emptyList()
        private set

    fun initialize() {
        Mantle.eventBus.on<WardrobeUpdateEvent> {
            // The list is swapped, not merged, so items missing from the event disappear.
            wardrobe = items
            TesterEnvironment.printIfTesterAndInfo(logger, "Wardrobe updated: ${items.map { it.id }}")
        }
        ServerSessionManager.launchOnDefaultScope {
            ServerSessionManager.subscribeTo(
                setOf(SessionSubscription("user_wardrobe_update", setOf(GameProfileWrapper.localProfile.id.toString())))
            )
        }
    }

    /**
     * Elements that fail to parse, or parse to null, are dropped: a three-element array with one
     * bad entry yields two items.
     */
    fun createWardrobe(json: JsonArray): List<BaseWardrobeItem> = json.mapNotNull {
        try {
            clientGson.fromJson(it, BaseWardrobeItem::class.java)
        } catch (_: Exception) {
            null
        }
    }
}
