/*
 * Pairs the authenticated user entity with the JWT string that comes with it.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.client.user.UserEntity

data class AuthenticationResponse(val user: UserEntity, val jwt: String)
