/*
 * A coroutine body that runs AuthenticationManager.authenticate and returns its response
 * unchanged.
 */
package gg.fenredex.mod.client.auth

import kotlinx.coroutines.CoroutineScope

internal class AuthenticationManagerBeginAuthenticationResponseClosure : suspend (CoroutineScope) -> AuthenticationResponse {
    override suspend fun invoke(scope: CoroutineScope): AuthenticationResponse {
        return AuthenticationManager.authenticate()
    }
}
