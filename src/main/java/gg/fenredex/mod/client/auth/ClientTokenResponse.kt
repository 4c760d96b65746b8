/*
 * Carries the single token string from a client token response.
 */
package gg.fenredex.mod.client.auth

data class ClientTokenResponse(val token: String)
