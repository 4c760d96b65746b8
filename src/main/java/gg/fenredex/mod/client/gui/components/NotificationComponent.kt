/*
 * A notification box, 160 by 32 pixels and pinned to the top-right corner of its parent. It shows
 * the title with the description below it. isLive reports whether the expiry time is still ahead.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.withAlpha
import gg.fenredex.mod.client.notifications.Notification

class NotificationComponent(val notification: Notification, val expiresAt: Long) :
    UIBlock(MantlePalette.overlayGradient.withAlpha(230)) {
    internal val title by UIText(notification.title).constrain {
        x = 6.pixels
        y = 6.pixels
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    internal val description by UIText(notification.description).constrain {
        x = 6.pixels
        // Places the description 4 pixels below the title.
        y = SiblingConstraint(4f)
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    init {
        constrain {
            x = 0.pixels(true)
            y = 0.pixels
            width = 160.pixels
            height = 32.pixels
        }
    }

    /**
     * expiresAt is compared with System.currentTimeMillis, so it must be in epoch milliseconds; a
     * time equal to now counts as expired.
     */
    fun isLive() = expiresAt > System.currentTimeMillis()
}
