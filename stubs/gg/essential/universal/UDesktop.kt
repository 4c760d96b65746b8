// Stand-in for UniversalCraft's UDesktop: prints what it is asked to copy or open, and keeps the last of each.
package gg.essential.universal

import java.net.URI

object UDesktop {
    @Volatile
    var clipboard: String? = null
        private set

    @Volatile
    var lastBrowsed: URI? = null
        private set

    @JvmStatic
    fun setClipboardString(string: String) {
        clipboard = string
        println("[clipboard] $string")
    }

    @JvmStatic
    fun browse(uri: URI): Boolean {
        lastBrowsed = uri
        println("[browse] $uri")
        return true
    }
}
