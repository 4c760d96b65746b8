/*
 * Opens the overlay screen when the menu key is pressed while no screen is showing; the key events
 * come from Mixin_KeyboardInput.
 */
package gg.fenredex.mod.client.keybindings

import dev.deftu.eventbus.on
import gg.essential.universal.UKeyboard
import gg.essential.universal.UScreen
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.gui.screens.MantleOverlayScreen

object KeyBindManager {
    const val MENU_KEY = UKeyboard.KEY_RSHIFT

    fun initialize() {
        Mantle.eventBus.on<KeyboardInputEvent> {
            // REPEAT and RELEASE actions are ignored, and an open screen blocks the menu from
            // opening.
            if (action == KeyboardAction.PRESS && code == MENU_KEY && UScreen.currentScreen == null) {
                UScreen.displayScreen(MantleOverlayScreen())
            }
        }
    }
}
