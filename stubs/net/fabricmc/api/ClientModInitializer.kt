// Stands in for Fabric's ClientModInitializer entrypoint.
package net.fabricmc.api

fun interface ClientModInitializer {
    fun onInitializeClient()
}
