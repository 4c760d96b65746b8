/*
 * Immutable notification data; duration is in milliseconds, since push adds it to
 * currentTimeMillis.
 */
package gg.fenredex.mod.client.notifications

import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction

data class Notification(
    val title: String,
    val description: String,
    val duration: Int = 5000,
    val action: UrlNotificationAction? = null,
)
