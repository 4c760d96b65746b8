package gg.fenredex.mod.client.notifications

import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.maybeGetString
import gg.fenredex.mod.utils.parseJson
import java.util.concurrent.CopyOnWriteArrayList
import org.apache.logging.log4j.LogManager

object NotificationManager {
    private val logger = LogManager.getLogger()
    private val active = CopyOnWriteArrayList<Pair<Notification, Long>>()

    fun initialize() {
        Mantle.eventBus.on<MouseInputEvent> {
            val width = screen?.field_22789 ?: return@on
            if (button != 0 || action != MouseAction.PRESS || x < width - 160 || y > 32) return@on
            val newest = active.lastOrNull { it.second > System.currentTimeMillis() } ?: return@on
            active.remove(newest)
            newest.first.action?.perform()
            isCancelled = true
        }
    }

    fun push(notification: Notification) {
        TesterEnvironment.printIfTesterAndInfo(logger, "Notification: ${notification.title} - ${notification.description}")
        active.removeIf { it.second <= System.currentTimeMillis() }
        active += notification to System.currentTimeMillis() + notification.duration
    }

    fun pushString(json: String) {
        val obj = json.takeIf(::isValidJson)?.parseJson()?.takeIf { it.isJsonObject }?.asJsonObject ?: return
        push(
            Notification(
                obj.maybeGetString("title") ?: return,
                obj.maybeGetString("description") ?: "",
                obj.get("duration")?.asInt ?: 5000,
                obj.maybeGetString("url")?.let { UrlNotificationAction().withData(it) }
            )
        )
    }
}
