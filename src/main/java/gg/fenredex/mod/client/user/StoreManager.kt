/*
 * Keeps the store's daily and weekly cosmetic rotation in memory, fetches it from the shop
 * spotlight endpoint and sends purchase requests. Rotations flow from fetchStore through
 * createStoreRotation into update. Update replaces both cached lists and posts a
 * SpotlightUpdateEvent. Once initialize has registered its listener, each SpotlightResetEvent also
 * passes its rotation into update. Purchases post to the shop purchase endpoint with the stored
 * token and map the status code and body to a PurchaseResponse.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonObject
import dev.deftu.eventbus.on
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.events.SpotlightResetEvent
import gg.fenredex.mod.client.events.SpotlightUpdateEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.sse.SessionSubscription
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.withAuth
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Suppress("unused")
object StoreManager {
    private const val SPOTLIGHT_RESET_EVENT_NAME = "spotlight_reset"

    data class StoreRotation(
        val daily: List<BaseCosmetic>,
        val weekly: List<BaseCosmetic>,
    )

    private val mutableDailyItems = mutableListOf<BaseCosmetic>()
    private val mutableWeeklyItems = mutableListOf<BaseCosmetic>()

    fun initialize() {
        /**
         * Every reset event replaces the cached lists with the rotation it carries, so listeners
         * get a SpotlightUpdateEvent for it.
         */
        Mantle.eventBus.on<SpotlightResetEvent> { update(rotation) }

        AuthenticationManager.ifOrWhenAuthenticated(StoreManagerInitializeClosure2)
    }

    suspend fun makePurchase(item: BaseCosmetic): PurchaseResponse {
        // Items without a price are rejected before any request is built or sent.
        if (item.price == null)
            return PurchaseResponse.ERROR

        // Without a stored token, the purchase fails locally as ERROR.
        val jwt = AuthenticationManager.storedJwt ?: return PurchaseResponse.ERROR
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/shop/purchase")
            .withAuth(jwt)
            .post(
                buildJsonObject(StoreManagerMakePurchaseResponseClosure(item))
                    .toString()
                    .toRequestBody("application/json".toMediaType())
            )
            .build()
        val call = commonHttpClient.newCall(request)

        val response = call.executeAsync()
        // The body is read into a string before the response is closed, because it cannot be read
        // after closing.
        val responseBody = response.body?.string()
        response.close()

        // A missing body is reported as ERROR whatever the status code was.
        if (responseBody == null) {
            TesterEnvironment.printIfTester("StoreManager#makePurchase(), response body is null")
            return PurchaseResponse.ERROR
        }

        // The status code and body text together choose the enum constant, as
        // PurchaseResponse.fromResponse describes.
        val result = PurchaseResponse.fromResponse(response.code, responseBody)
        TesterEnvironment.printIfTester("StoreManager#makePurchase(), $result, ${response.code}, $responseBody")
        return result
    }

    /**
     * Both lists are cleared and refilled before the event is posted, so listeners reading
     * getDailyItems or getWeeklyItems see the new contents.
     */
    fun update(rotation: StoreRotation) {
        mutableDailyItems.clear()
        mutableDailyItems.addAll(rotation.daily)
        mutableWeeklyItems.clear()
        mutableWeeklyItems.addAll(rotation.weekly)
        Mantle.eventBus.post(SpotlightUpdateEvent(rotation))
    }

    fun createStoreRotation(rawJson: String): StoreRotation? {
        val json = rawJson.parseJson().let {
            // JSON that parses to something other than an object, such as an array, yields null
            // instead of a rotation.
            if (!it.isJsonObject) return null
            it.asJsonObject
        }

        TesterEnvironment.printIfTester("StoreManager#createStoreRotation(String), $json")
        return createStoreRotation(json)
    }

    fun createStoreRotation(json: JsonObject): StoreRotation {
        // Entries that fail to deserialize are skipped
        val daily = json.getAsJsonArray("daily").mapNotNull {
            try {
                clientGson.fromJson(it, BaseCosmetic::class.java)
            } catch (_: Exception) {
                null
            }
        }

        // Weekly entries are deserialized the same way as daily ones; failures are dropped, not
        // reported.
        val weekly = json.getAsJsonArray("weekly").mapNotNull {
            try {
                clientGson.fromJson(it, BaseCosmetic::class.java)
            } catch (_: Exception) {
                null
            }
        }

        TesterEnvironment.printIfTester("StoreManager#createStoreRotation(JsonObject), daily: $daily, weekly: $weekly")
        return StoreRotation(daily, weekly)
    }

    /**
     * Returns the backing list itself, not a copy, so callers see later updates to it.
     */
    fun getDailyItems(): List<BaseCosmetic> = mutableDailyItems

    fun getWeeklyItems(): List<BaseCosmetic> = mutableWeeklyItems

    /**
     * The returned rotation wraps the same live lists, so its contents change on the next update.
     */
    fun getRotation(): StoreRotation = StoreRotation(mutableDailyItems, mutableWeeklyItems)

    internal suspend fun subscribeToSpotlightReset() {
        ServerSessionManager.subscribeTo(
            setOf(
                SessionSubscription(
                    SPOTLIGHT_RESET_EVENT_NAME,
                    emptySet()
                )
            )
        )
    }

    internal suspend fun fetchStore(jwt: String): StoreRotation? {
        val request = Request.Builder()
            .url("${MantleConstants.baseUrl}/shop/spotlight")
            .withAuth(jwt)
            .get()
            .build()
        val call = commonHttpClient.newCall(request)

        val response = call.executeAsync()
        val responseBody = response.body?.string()

        if (responseBody == null) {
            TesterEnvironment.printIfTester("StoreManager#fetchStore(), response body is null")
            response.close()
            return null
        }

        response.close()

        // Any status other than 200 gives null, even when a body was returned.
        if (response.code != 200) {
            TesterEnvironment.printIfTester("StoreManager#fetchStore(), response code is not 200: ${response.code}")
            return null
        }
        TesterEnvironment.printIfTester("StoreManager#fetchStore(), $responseBody")

        // The body is parsed only after the status check has passed.
        return createStoreRotation(responseBody)
    }

    /**
     * Constants are tried in declaration order. For example, code 409 with "Can't afford" in the
     * body gives INSUFFICIENT_FUNDS, 409 with "already owns" gives ALREADY_OWNED, and 409 with any
     * other text falls through to ERROR.
     */
    enum class PurchaseResponse(private val responseCode: Int, private val messageRegex: Regex? = null) {
        SUCCESS(200),
        INSUFFICIENT_FUNDS(409, Regex("Can't afford")),
        ALREADY_OWNED(409, Regex("already owns")),
        ERROR(-1);

        /**
         * A constant without a regex matches any message, so every 200 response maps to SUCCESS.
         */
        fun matchesMessage(message: String): Boolean =
            messageRegex?.containsMatchIn(message) ?: true

        companion object {
            /**
             * ERROR's code of -1 matches no real HTTP status, so it is returned only through the
             * fallback.
             */
            fun fromResponse(responseCode: Int, message: String): PurchaseResponse =
                values().firstOrNull { it.responseCode == responseCode && it.matchesMessage(message) } ?: ERROR
        }
    }
}
