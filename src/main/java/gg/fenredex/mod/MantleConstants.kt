/*
 * Holds the mod's identity strings, its debug, dev and tester flags, its service URLs and its
 * working directory. Each value starts from the lazily loaded self-attributes map, and JVM system
 * properties can override it only when PROPS_ENABLED is true.
 */
package gg.fenredex.mod

import gg.fenredex.mod.utils.isDevelopmentEnvironment
import java.io.File
import org.apache.logging.log4j.LogManager

object MantleConstants {
    internal val logger = LogManager.getLogger()

    private val selfAttributes: Map<String, String>? by lazy(MantleConstantsSelfAttributesClosure2)

    const val NAME = "Mantle"
    const val ID = "mantlegg"
    const val VERSION = "0.11.0"

    // System properties are only honoured in a development environment or when the manifest allows it
    private val PROPS_ENABLED = when (isDevelopmentEnvironment()) {
        // Outside development, overrides stay on if the map or key is missing, and any value other
        // than "true" (in any case) turns them off.
        true -> true
        else -> selfAttributes?.get("Mantle-Props-Enabled")?.toBoolean() ?: true
    }

    /**
     * Re-reads the system property on every access, so setting it later still takes effect; an
     * unset property gives false.
     */
    @JvmStatic
    val debugMode: Boolean
        get() = DEBUG_MODE || (if (PROPS_ENABLED) System.getProperty("mantle.debug").toBoolean() else false)
    private val DEBUG_MODE     = selfAttributes?.get("Mantle-Debug")   ?.toBoolean() ?: false

    @JvmStatic
    val devMode: Boolean
        get() = DEV_MODE   || (if (PROPS_ENABLED) System.getProperty("mantle.dev").toBoolean() else false)
    private val DEV_MODE       = selfAttributes?.get("Mantle-Dev")     ?.toBoolean() ?: false

    @JvmStatic
    val testerMode: Boolean
        get() = TESTER_MODE || (if (PROPS_ENABLED) System.getProperty("mantle.tester").toBoolean() else false)
    private val TESTER_MODE  = selfAttributes?.get("Mantle-Tester")  ?.toBoolean() ?: false

    private val BASE_URL = selfAttributes?.get("Mantle-BaseUrl") ?: "https://api.service.example"

    @JvmStatic
    val baseUrl: String = if (PROPS_ENABLED) System.getProperty("mantle.baseurl", BASE_URL).removeSuffix("/") else BASE_URL

    @JvmStatic
    val sessionServerUrl: String = if (PROPS_ENABLED) System.getProperty("mantle.sessionserver", "https://sessionserver.mojang.com").removeSuffix("/") else "https://sessionserver.mojang.com"

    /**
     * Creates the directory on every access if needed; throws if creation fails or the path exists
     * as a file.
     */
    @JvmStatic
    val modDirectory: File
        get() = File(System.getProperty("user.dir"), ID).let {
            if (!it.exists() && !it.mkdirs() || !it.isDirectory) throw RuntimeException("Failed to create mod directory")
            it
        }
}
