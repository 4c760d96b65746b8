/*
 * Opens a stored URL in the desktop browser on perform; without withData, perform does nothing.
 */
package gg.fenredex.mod.client.notifications.actions

import gg.essential.universal.UDesktop
import java.net.URI

class UrlNotificationAction {
    private var url: String? = null

    fun withData(url: String): UrlNotificationAction = apply { this.url = url }

    fun perform() {
        url?.let { UDesktop.browse(URI(it)) }
    }
}
