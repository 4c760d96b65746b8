/*
 * A packet with one token field; with Gson's default naming it serializes as {"token": ...}.
 */
package gg.fenredex.mod.client.connection.impl

data class AuthPacket(val token: String)
