package gg.fenredex.mod.client

object MantleClientConstants {
    val localServerUri: String = System.getProperty("mantle.localserver.uri", "ws://localhost").removeSuffix("/")

    /**
     * A port property that is missing or not a number falls back to 52150.
     */
    val localServerPort: Int = System.getProperty("mantle.localserver.port")?.toIntOrNull() ?: 52150
}
