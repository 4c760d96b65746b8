/*
 * Profile data that holds only a list of texture properties.
 */
package gg.fenredex.mod.client.auth

data class SessionServerProfile(val properties: List<TextureProperty>)
