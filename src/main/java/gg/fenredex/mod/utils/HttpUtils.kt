/*
 * Shares one OkHttp client, lets a coroutine suspend until an enqueued OkHttp call answers, adds a
 * bearer-token Authorization header to a request builder, and builds a TLS context whose only
 * trust manager comes from the JVM's default trust store.
 */
package gg.fenredex.mod.utils

import java.io.IOException
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

val commonHttpClient: OkHttpClient = OkHttpClient()

suspend fun Call.executeAsync(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // If the coroutine was cancelled before the response arrived, the value is dropped and
            // the lambda closes the response so its connection is released.
            continuation.resume(response) { _, _, _ -> response.close() }
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
}

fun Request.Builder.withAuth(jwt: String): Request.Builder = header("Authorization", "Bearer $jwt")

object SslLoader {
    val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

    val ctx: SSLContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
}
