/*
 * An event carrying the name of the server that was joined.
 */
package gg.fenredex.mod.client.events

data class WorldJoinEvent(val serverName: String)
