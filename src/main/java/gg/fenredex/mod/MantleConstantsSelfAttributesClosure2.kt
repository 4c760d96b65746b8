/*
 * Reads the main attributes of the jar manifest for the jar that holds MantleConstants and returns
 * them as a map of strings. It returns null when there is no code source or when the location is
 * not a regular file, such as a classes directory.
 */
package gg.fenredex.mod

import java.io.File
import java.util.jar.JarFile

internal object MantleConstantsSelfAttributesClosure2 : () -> Map<String, String>? {
    override fun invoke(): Map<String, String>? {
        val location = MantleConstants::class.java.protectionDomain.codeSource?.location ?: return null
        val file = File(location.toURI()).takeIf { it.isFile } ?: return null
        return JarFile(file).use { jar ->
            jar.manifest?.mainAttributes?.entries?.associate { (key, value) -> key.toString() to value.toString() }
        }
    }
}
