/*
 * Checks notifications sent as commands to the test server. Each one must appear in
 * NotificationManager's window with its description. It must disappear when its duration passes,
 * or, when it has a URL, after a single click that opens the URL exactly once. Clicks are posted
 * as MouseInputEvent, and browsing is observed on standard output.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.gui.components.NotificationComponent
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import net.minecraft.class_310
import net.minecraft.class_442
import net.minecraft.class_4587
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NotificationManagerTest {
    init {
        TestHost.ensure()
    }

    /**
     * Finds the drawn component whose title text matches, or null once it has gone.
     */
    private fun drawn(title: String) = NotificationManager.window.children
        .map { it as NotificationComponent }.firstOrNull { it.title.getText() == title }

    private fun draw() = NotificationManager.draw(UMatrixStack(class_4587()))

    @Test
    fun `a server notification is drawn until its duration ends`() {
        // A duration of 1500 is short enough for the notification to end within await's default 10
        // 000 ms timeout.
        TestHost.servers.command("""notification {"title":"Brief","description":"Gone soon","duration":1500}""")
        TestHost.await { drawn("Brief") != null }
        draw()
        assertEquals("Gone soon", drawn("Brief")?.description?.getText())
        // draw runs on every poll, because the notification is expected to disappear while it is
        // being drawn.
        TestHost.await {
            draw()
            drawn("Brief") == null
        }
    }

    @Test
    fun `a drawn server notification with a URL opens it once when clicked and goes`() {
        TestHost.servers.command("""notification {"title":"Sale","description":"Capes half off","url":"https://shop.example/sale"}""")
        TestHost.await { drawn("Sale") != null }
        draw()
        assertEquals("Capes half off", drawn("Sale")?.description?.getText())
        // The screen is initialised at 320 by 240, so the click at (300, 10) lands 20 from the
        // right edge and 10 from the top.
        val screen = class_442().apply { method_25423(class_310.method_1551(), 320, 240) }
        val out = ByteArrayOutputStream()
        val stdout = System.out
        // Standard output is captured to count browse lines, and the real stream is restored in
        // finally.
        System.setOut(PrintStream(out, true))
        try {
            repeat(2) {
                val event = MouseInputEvent(screen, 0, MouseAction.PRESS, 300.0, 10.0)
                Mantle.eventBus.post(event)
                // The first press must be cancelled so the screen underneath does not also handle
                // it.
                if (it == 0) assertTrue(event.isCancelled)
            }
        } finally {
            System.setOut(stdout)
        }
        // Two presses but only one browse line: by the second click the notification is already
        // gone.
        assertEquals(1, out.toString().split("[browse] https://shop.example/sale").size - 1)
        assertNull(drawn("Sale"))
    }
}
