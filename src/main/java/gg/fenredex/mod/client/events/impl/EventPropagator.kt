/*
 * Routes input events from the bus to screen extensions. Mouse events go to the extensions of the
 * screen named in the event, and keyboard events go to the extensions of UScreen.currentScreen.
 * Each call to initialize adds another pair of handlers.
 */
package gg.fenredex.mod.client.events.impl

import dev.deftu.eventbus.on
import gg.essential.universal.UScreen
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.gui.extensions.ScreenExtension

object EventPropagator {
    fun initialize() {
        Mantle.eventBus.on<MouseInputEvent> {
            ScreenExtension.of(screen).forEach { it.onMouseInput(this) }
        }
        Mantle.eventBus.on<KeyboardInputEvent> {
            ScreenExtension.of(UScreen.currentScreen).forEach { it.onKeyboardInput(this) }
        }
    }
}
