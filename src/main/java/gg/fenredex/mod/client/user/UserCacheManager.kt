/*
 * Keeps a thread-safe cache of users keyed by UUID, replaces entries as server updates arrive, and
 * keeps Mantle's self user in step.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonObject
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.clientGson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object UserCacheManager {
    private val users = ConcurrentHashMap<UUID, UserEntity>()

    fun initialize() {
        ServerSessionManager.launchOnDefaultScope {
            // The subscription set holds only the UUIDs cached when this block runs; users cached
            // later are not added here.
            ServerSessionManager.subscribeTo(setOf(SessionSubscription("user_update", users.keys.map { it.toString() }.toSet())))
        }
    }

    fun createUser(json: JsonObject): UserEntity = clientGson.fromJson(json, UserEntity::class.java)

    fun createUser(json: String): UserEntity? = try {
        clientGson.fromJson(json, UserEntity::class.java)
    } catch (_: Exception) {
        null
    }

    fun updateFromServer(user: UserEntity) {
        // UUID.fromString throws on a malformed uuid before anything is stored or posted.
        users[UUID.fromString(user.uuid)] = user
        if (Mantle.hasSelfUser() && Mantle.selfUser.uuid == user.uuid) {
            Mantle.setSelfUser(user)
        }
        // The event is posted last, so subscribers already see the new cache entry and self user.
        Mantle.eventBus.post(UserUpdateEvent(user))
    }

    fun getCachedUser(uuid: UUID): UserEntity? = users[uuid]
}
