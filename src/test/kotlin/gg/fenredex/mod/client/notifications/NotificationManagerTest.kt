package gg.fenredex.mod.client.notifications

import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.utils.TesterEnvironment
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import net.minecraft.class_310
import net.minecraft.class_442
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NotificationManagerTest {
    init {
        TestHost.ensure()
    }

    @Test
    fun `a server notification with a URL opens it when clicked`() {
        TestHost.servers.command("""notification {"title":"Sale","description":"Capes half off","url":"https://shop.example/sale"}""")
        TestHost.await { "Notification: Sale - Capes half off" in TesterEnvironment.testerLogFile.readText() }
        val screen = class_442().apply { method_25423(class_310.method_1551(), 320, 240) }
        val event = MouseInputEvent(screen, 0, MouseAction.PRESS, 300.0, 10.0)
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            Mantle.eventBus.post(event)
        } finally {
            System.setOut(stdout)
        }
        assertTrue(event.isCancelled)
        assertTrue("[browse] https://shop.example/sale" in out.toString())
    }
}
