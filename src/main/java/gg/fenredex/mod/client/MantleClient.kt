/*
 * The Fabric client entry point; on client initialization it only calls Mantle.preInitialize.
 */
package gg.fenredex.mod.client

import net.fabricmc.api.ClientModInitializer

class MantleClient : ClientModInitializer {
    override fun onInitializeClient() {
        Mantle.preInitialize()
    }
}
