/*
 * Drives screens and keyboard handling through the event bus. It covers the Ctrl+Shift+M debug
 * report shortcut in the pause screen, the title screen's extensions and startup popup, how a
 * modal handles clicks, the menu key with no screen open, and font preloading. Key presses are
 * posted as KeyboardInputEvent. Notifications are counted from the tester log file, which grows
 * over the whole run, so tests compare counts taken before and after.
 */
package gg.fenredex.mod.client.gui

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.UIText
import gg.essential.elementa.components.Window
import gg.essential.elementa.dsl.childOf
import gg.essential.universal.UDesktop
import gg.essential.universal.UKeyboard
import gg.essential.universal.UScreen
import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.KeyboardModifiers
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import gg.fenredex.mod.client.gui.extensions.IndicatorExtension
import gg.fenredex.mod.client.gui.extensions.ScreenExtension
import gg.fenredex.mod.client.gui.extensions.StartupPopupExtension
import gg.fenredex.mod.client.gui.extensions.StoreWardrobeExtension
import gg.fenredex.mod.client.gui.screens.MantleOverlayScreen
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.getGameVersion
import net.minecraft.class_310
import net.minecraft.class_433
import net.minecraft.class_442
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class ScreensAndInputTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = TestHost.ensure()
    }

    /**
     * Posts a key event with the given shift and ctrl flags and the third modifier set to false.
     */
    private fun key(code: Int, action: KeyboardAction, shift: Boolean, ctrl: Boolean) =
        Mantle.eventBus.post(KeyboardInputEvent(code, action, KeyboardModifiers(shift, ctrl, false)))

    /**
     * Counts "Notification: Debug Info Copied" entries in the tester log: splitting on the phrase
     * gives one more piece than there are matches, so 3 pieces mean 2 notices; a missing file
     * counts as 0.
     */
    private fun copiedNotices() = TesterEnvironment.testerLogFile.takeIf { it.exists() }?.readText()
        ?.split("Notification: Debug Info Copied")?.size?.minus(1) ?: 0

    @Test
    fun `Ctrl+Shift+M released in the pause screen copies the debug report and notifies`() {
        // The report states whether the app is connected, so the test waits for the local
        // connection first.
        TestHost.await { LocalConnectionManager.isConnected }
        UScreen.displayScreen(class_433(true))
        // The log accumulates across tests, so the count is taken before the key press and
        // compared as a difference.
        val notices = copiedNotices()
        // The shortcut fires on RELEASE while Ctrl and Shift are held.
        key(UKeyboard.KEY_M, KeyboardAction.RELEASE, shift = true, ctrl = true)
        // A null clipboard becomes an empty string, so the containment checks fail with the report
        // shown instead of throwing.
        val report = UDesktop.clipboard.orEmpty()
        listOf(
            "**Username:** ${TestHost.USERNAME}", "**UUID:** ${TestHost.UUID}", "**Mod Authenticated:** `YES`",
            "**App Connected:** `YES`", "**Version:** ${getGameVersion()}", "**Mod Version:** 0.11.0",
        ).forEach { assertTrue(it in report, "$it in $report") }
        assertEquals(notices + 1, copiedNotices())
    }

    @Test
    fun `Ctrl+M without Shift copies nothing`() {
        UScreen.displayScreen(class_433(true))
        // A known clipboard value shows afterwards that nothing was written.
        UDesktop.setClipboardString("untouched")
        val notices = copiedNotices()
        key(UKeyboard.KEY_M, KeyboardAction.RELEASE, shift = false, ctrl = true)
        assertEquals("untouched", UDesktop.clipboard)
        assertEquals(notices, copiedNotices())
    }

    @Test
    fun `opening the title screen makes its extensions and the popup opens the download page`() {
        val screen = class_442()
        val connected = LocalConnectionManager.connectionState.get()
        // The connection state is forced to false while the title screen's extensions are created,
        // and the startup popup is expected among them; the real state is restored right after.
        LocalConnectionManager.connectionState.set(false)
        try {
            UScreen.displayScreen(screen)
            // ScreenExtension.onInit builds this screen's extensions; the set checked below must
            // contain exactly these three kinds.
            ScreenExtension.onInit(screen)
        } finally {
            LocalConnectionManager.connectionState.set(connected)
        }
        assertEquals(
            setOf(StartupPopupExtension::class, IndicatorExtension::class, StoreWardrobeExtension::class),
            ScreenExtension.extensions.map { it::class }.toSet()
        )
        // single() also asserts that exactly one popup was created.
        val popup = ScreenExtension.extensions.filterIsInstance<StartupPopupExtension>().single()
        assertTrue(popup.modal in popup.window.children)
        // Clicking download must open the download page through UDesktop and remove the modal from
        // the window.
        popup.downloadButton.mouseClick(10.0, 10.0, 0)
        assertEquals("https://downloads.example/download", UDesktop.lastBrowsed.toString())
        assertFalse(popup.modal in popup.window.children)
    }

    @Test
    fun `a click on the modal's background closes it, one on its content does not`() {
        // A bare window holding only the modal tests ModalComponent on its own, with no screen
        // involved.
        val window = Window(ElementaVersion.V5)
        var reachedWindow = 0
        window.onMouseClick { reachedWindow++ }
        val modal = ModalComponent() childOf window
        var closed = 0
        modal.onClose { closed++ }
        val content = UIText("content")
        modal.addChild(content)
        // A click on the content neither closes the modal nor reaches the window's click handler.
        content.mouseClick(10.0, 10.0, 0)
        assertEquals(0, closed)
        assertEquals(0, reachedWindow)
        assertTrue(modal in window.children)
        // The modal's first child is treated as the background; one click on it closes the modal
        // once and removes it from the window.
        modal.children.first().mouseClick(1.0, 1.0, 0)
        assertEquals(1, closed)
        assertFalse(modal in window.children)
    }

    @Test
    fun `the menu key opens the Mantle menu when no screen is open`() {
        // With no screen shown, pressing the menu key must open MantleOverlayScreen.
        UScreen.displayScreen(null)
        key(KeyBindManager.MENU_KEY, KeyboardAction.PRESS, shift = false, ctrl = false)
        assertTrue(UScreen.currentScreen is MantleOverlayScreen)
    }

    @Test
    fun `the fonts pre-initialise from the placeholder and register their glyph textures`() {
        // Glyph textures under mantlegg:fonts/ must already be registered without this test
        // drawing any text, and a positive width for "Mantle" at size 10 shows the provider has
        // glyph data.
        val textures = class_310.method_1551().method_1531().textures
        assertTrue(textures.keys.any { it.toString().startsWith("mantlegg:fonts/") })
        assertTrue(Mantle.bahnschriftFontProvider.getStringWidth("Mantle", 10f) > 0)
    }
}
