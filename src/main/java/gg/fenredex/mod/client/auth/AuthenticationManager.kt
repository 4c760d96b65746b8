/*
 * Authenticates the running Minecraft session against the Mantle backend and hands out the
 * resulting JWT. authenticate does a Minecraft-style session join with a random shared secret,
 * then posts that secret and the profile's texture property to the backend, which answers with a
 * JWT and a user record. setJwt stores the token and posts AuthEvent. beginClientSetup and
 * ifOrWhenAuthenticated act at once on a stored JWT, or else register an AuthEvent subscriber to
 * act later. handle trades the JWT for a client token, sends it over a LocalConnection and reports
 * failure or unfinished onboarding as notifications.
 */
package gg.fenredex.mod.client.auth

import dev.deftu.eventbus.EventPriority
import dev.deftu.eventbus.EventSubscriber
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.clientGson
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.commonHttpClient
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.maybeGetJsonObject
import gg.fenredex.mod.utils.maybeGetString
import gg.fenredex.mod.utils.parseJson
import gg.fenredex.mod.utils.uuidWithDashes
import gg.fenredex.mod.utils.withAuth
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.minecraft.class_310
import net.minecraft.class_320
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object AuthenticationManager {
    /**
     * All network work here (authentication jobs and the token exchange in handle) runs in this
     * single scope on the IO dispatcher.
     */
    private val authenticationScope = CoroutineScope(Dispatchers.IO)
    /**
     * Read in handle's completion callback, so it must be assigned before that callback runs or
     * the read throws.
     */
    internal lateinit var authResponse: AuthenticationResponse
    /**
     * A null value means not authenticated; isAuthenticated and both waiting paths key off this
     * field alone.
     */
    internal var storedJwt: String? = null
    /**
     * Filled on the first successful fetch in authenticate and reused for every later call; this
     * object's code never clears it.
     */
    private var cachedTextureProperty: TextureProperty? = null
    internal fun setJwt(value: String) {
        storedJwt = value
        // Posting after the assignment lets subscribers waiting in beginClientSetup or
        // ifOrWhenAuthenticated read the new JWT.
        Mantle.eventBus.post(AuthEvent())
    }

    /**
     * A getter with no backing field, so each access reads the session afresh rather than holding
     * one captured at startup.
     */
    private val currentSession: class_320
        get() = class_310.method_1551().method_1548()

    fun getSessionUuid(): String {
        return currentSession.method_1673()
    }

    fun beginAuthentication() {
        val job = authenticationScope.async(block = AuthenticationManagerBeginAuthenticationResponseClosure())

        // The second coroutine receives the Deferred from the first, so it can wait on that
        // result; both run in authenticationScope.
        authenticationScope.launch(block = AuthenticationManagerBeginAuthenticationClosure(job))
    }

    fun beginClientSetup(connection: LocalConnection) {
        val jwt = storedJwt
        if (jwt != null) {
            // With a JWT already present, setup starts immediately and no subscriber is
            // registered.
            handle(connection, jwt)
            return
        }

        // wait for an AuthEvent before setting up the client
        val block = AtomicReference<(() -> Unit)?>(AuthenticationManagerBeginClientSetupBlockClosure)
        // The AtomicReference is shared with the subscriber's closure, so whatever it holds when
        // the event fires is what that closure sees.
        val eventBus = Mantle.eventBus
        val subscriber = EventSubscriber(
            eventBus,
            EventPriority.NORMAL,
            AuthenticationManagerBeginClientSetupInlinedOnDefaultClosure(block, connection)
        )
        // The first registration for AuthEvent creates its subscriber list through the given
        // closure; later ones append to it.
        eventBus.subscribers
            .computeIfAbsent(AuthEvent::class.java, AuthenticationManagerBeginClientSetupInlinedOnDefaultClosure2(eventBus))
            .add(subscriber)
        // Set only after the subscriber is in the list, replacing the initial block with one built
        // from the bus and this subscriber.
        block.set(AuthenticationManagerBeginClientSetupInlinedOnDefaultClosure3(eventBus, subscriber))
    }

    internal fun handle(
        connection: LocalConnection,
        jwt: String,
        block: () -> Unit = AuthenticationManagerBeginClientSetupHandleClosure
    ) {
        // Runs off the caller's thread; send happens only if the exchange returns a token, since
        // fetchClientToken throws otherwise.
        authenticationScope.launch {
            // exchange for a client token
            val token = fetchClientToken(jwt)
            connection.send(AuthPacket(token))
        }.invokeOnCompletion { error ->
            if (error != null && error !is CancellationException) {
                NotificationManager.push(
                    Notification(
                        "Mantle authentication failed",
                        "Is the Mantle desktop app running in the background?"
                    )
                )

                error.printStackTrace()
            } else if (authResponse.user.onboardingComplete == false) {
                NotificationManager.push(
                    Notification(
                        "Mantle is activated",
                        "Go back to the Mantle desktop app to finish setup."
                    )
                )
            }

            // Runs on every completion path, whether the exchange succeeded, failed or was
            // cancelled.
            block()
        }
    }

    suspend fun authenticate(
        token: String = currentSession.method_1674(),
        uuid: UUID = getSessionUuid().uuidWithDashes(),
        username: String = currentSession.method_1676()
    ): AuthenticationResponse {
        // join the server

        val publicKey = fetchPublicKey()

        // shared secret is 16 random bytes
        val sharedSecret = ByteArray(16).also { SecureRandom().nextBytes(it) }

        // this is a minecraft-specific message digest implementation of the hash

        val hash = hashServer(publicKey, sharedSecret)
        // BigInteger reads the digest as signed two's complement, so a first byte of 0x80 or more
        // gives a hex string starting with "-", and leading zero nibbles are dropped.
        val authenticationHash = BigInteger(hash).toString(16)

        val joinResponse = commonHttpClient.newCall(
            Request.Builder()
                .url("${MantleConstants.sessionServerUrl}/session/minecraft/join")
                .post(
                    clientGson.toJson(
                        buildJsonObject(AuthenticationManagerAuthenticateJoinResponseClosure(token, uuid, authenticationHash))
                    ).toRequestBody("application/json".toMediaType())
                )
                .build()
        ).executeAsync()

        // The session join is accepted only as 204; any other code aborts before the backend is
        // contacted.
        if (joinResponse.code != 204) {
            error("Didn't join server correctly. Status code: ${joinResponse.code}, ${joinResponse.body?.string()}")
        }

        // authenticate on the backend

        val property = cachedTextureProperty ?: fetchTextureProperty().also {
            cachedTextureProperty = it
        }

        // The backend receives the same shared secret that went into the join hash, alongside the
        // username and texture property.
        val response = commonHttpClient.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/auth/java/verify")
                .post(
                    clientGson.toJson(
                        buildJsonObject(AuthenticationManagerAuthenticateResponseClosure(username, sharedSecret, property))
                    ).toRequestBody("application/json".toMediaType())
                )
                .build()
        ).executeAsync()

        if (response.code != 200) {
            error("Authentication failed. Status code: ${response.code}, ${response.body?.string()}")
        }

        // A missing body, a non-object JSON root, or a missing jwt or user field each ends in an
        // error that carries the raw response.
        val body = response.body?.string()
            ?: error("Could not authenticate!")

        val root = body.parseJson()
        if (!root.isJsonObject) {
            error("Could not authenticate! Response: $body")
        }

        val obj = root.asJsonObject
        val jwt = obj.maybeGetString("jwt") ?: error("Could not authenticate! Response: $body")
        // The user object is turned into a user record by UserCacheManager.createUser; absence of
        // the field fails the whole call.
        val user = obj.maybeGetJsonObject("user")?.let(UserCacheManager::createUser)
            ?: error("Could not authenticate! Response: $body")

        response.close()
        joinResponse.close()

        return AuthenticationResponse(user, jwt)
    }

    suspend fun fetchClientToken(jwt: String): String {
        // The body is decoded as UTF-8 and parsed by Gson; a null at any step, including a missing
        // token field, ends in the error below.
        return commonHttpClient.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/auth/java/exchange")
                .get()
                .withAuth(jwt)
                .build()
        ).executeAsync().body?.bytes()?.decodeToString()
            ?.let { clientGson.fromJson(it, ClientTokenResponse::class.java) }
            ?.token
            ?: error("Could not fetch client token!")
    }

    fun ifOrWhenAuthenticated(block: (String) -> Unit) {
        if (isAuthenticated()) {
            block.invoke(storedJwt!!)
            return
        }

        // wait for an AuthEvent before running the block
        val eventBus = Mantle.eventBus
        val subscriber = EventSubscriber(
            eventBus,
            EventPriority.NORMAL,
            AuthenticationManagerIfOrWhenAuthenticatedInlinedOnDefaultClosure(block)
        )
        eventBus.subscribers
            .computeIfAbsent(AuthEvent::class.java, AuthenticationManagerIfOrWhenAuthenticatedInlinedOnDefaultClosure2(eventBus))
            .add(subscriber)
        AuthenticationManagerIfOrWhenAuthenticatedInlinedOnDefaultClosure3(eventBus, subscriber)
        // Checks again after registering, so a JWT set between the first check and the add still
        // runs the subscriber's handler directly.
        if (isAuthenticated()) subscriber.method.invoke(AuthEvent())
    }

    fun getJwt(): String? {
        // Despite the nullable return type, this either returns a JWT or throws.
        return storedJwt ?: error("JWT is not initialized! Something is very wrong.")
    }

    fun isAuthenticated(): Boolean {
        return storedJwt != null
    }

    private fun hashServer(serverKey: ByteArray, secret: ByteArray): ByteArray {
        return MessageDigest.getInstance("SHA-1").run {
            // The empty first update adds no bytes, so the SHA-1 digest covers the shared secret
            // followed by the server key.
            update(ByteArray(0))
            update(secret)
            update(serverKey)

            digest()
        }
    }

    private suspend fun fetchPublicKey(): ByteArray {
        // The raw body bytes are returned unchanged as the key; no parsing or status check is done
        // here.
        return commonHttpClient.newCall(
            Request.Builder().url("${MantleConstants.baseUrl}/auth/java/key").get().build()
        ).executeAsync().body?.bytes()
            ?: error("Could not fetch public key for Minecraft authentication!")
    }

    private suspend fun fetchTextureProperty(): TextureProperty {
        // The unsigned=false query parameter goes onto the profile URL of the current session's
        // UUID as returned by getSessionUuid.
        val response = commonHttpClient.newCall(
            Request.Builder()
                .url(
                    "${MantleConstants.sessionServerUrl}/session/minecraft/profile/${getSessionUuid()}"
                        .toHttpUrl()
                        .newBuilder()
                        .addQueryParameter("unsigned", "false")
                        .build()
                )
                .build()
        ).executeAsync()

        // Gson returns null for a null input string, so a missing body reaches the error instead
        // of a profile.
        val profile = clientGson.fromJson(
            response.body?.bytes()?.decodeToString(),
            SessionServerProfile::class.java
        ) ?: error("Could not fetch texture property!")

        // Only the first property named "textures" is used; any others are ignored.
        return profile.properties.firstOrNull { t ->
            t.name == "textures"
        } ?: error("Could not find texture property!")
    }
}
