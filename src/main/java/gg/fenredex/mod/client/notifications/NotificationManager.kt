/*
 * Shows timed notifications in a shared Elementa window and lets a left click on its corner
 * dismiss the newest live one and run its action. push and pushString add components on the main
 * thread, draw prunes expired ones before drawing, and initialize wires up the click handler.
 */
package gg.fenredex.mod.client.notifications

import dev.deftu.eventbus.on
import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.Window
import gg.essential.elementa.dsl.childOf
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.gui.components.NotificationComponent
import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.maybeGetString
import gg.fenredex.mod.utils.parseJson
import org.apache.logging.log4j.LogManager

object NotificationManager {
    private val logger = LogManager.getLogger()

    // the live notifications, newest last and drawn on top, in the top-right 160x32 corner
    internal val window = Window(ElementaVersion.V5)

    fun initialize() {
        Mantle.eventBus.on<MouseInputEvent> {
            val width = screen?.field_22789 ?: return@on
            // Only a left press inside the corner counts: with a width of 427, x must be at least
            // 267 and y at most 32.
            if (button != 0 || action != MouseAction.PRESS || x < width - 160 || y > 32) return@on
            val newest = window.children.lastOrNull { (it as NotificationComponent).isLive() } as NotificationComponent? ?: return@on
            window.children.remove(newest)
            newest.notification.action?.perform()
            // Cancelling makes Mixin_MouseInput skip the game's own handling of this click.
            isCancelled = true
        }
    }

    fun push(notification: Notification) {
        TesterEnvironment.printIfTesterAndInfo(logger, "Notification: ${notification.title} - ${notification.description}")
        // The expiry is fixed here on the calling thread, so any wait for the main thread counts
        // against the duration.
        val expiresAt = System.currentTimeMillis() + notification.duration
        executeOnMainThread { NotificationComponent(notification, expiresAt) childOf window }
    }

    fun pushString(json: String) {
        val obj = json.takeIf(::isValidJson)?.parseJson()?.takeIf { it.isJsonObject }?.asJsonObject ?: return
        // A missing title returns from pushString itself, so nothing is pushed; invalid JSON or a
        // non-object also pushes nothing.
        push(
            Notification(
                obj.maybeGetString("title") ?: return,
                obj.maybeGetString("description") ?: "",
                obj.get("duration")?.asInt ?: 5000,
                obj.maybeGetString("url")?.let { UrlNotificationAction().withData(it) }
            )
        )
    }

    @JvmStatic
    fun draw(matrixStack: UMatrixStack) {
        window.children.removeIf { !(it as NotificationComponent).isLive() }
        window.draw(matrixStack)
    }
}
