/*
 * A screen extension that places a status indicator 8 pixels from the window's top-left corner,
 * bound to LocalConnectionManager.connectionState with fixed connected and disconnected labels.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.dsl.*
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import net.minecraft.class_437

class IndicatorExtension(screen: class_437) : ScreenExtension(screen) {
    internal val indicator by StatusIndicatorComponent(
        LocalConnectionManager.connectionState,
        { "Mantle app connected" },
        { "Mantle app not connected" },
    ).constrain {
        x = 8.pixels
        y = 8.pixels
    } childOf window
}
