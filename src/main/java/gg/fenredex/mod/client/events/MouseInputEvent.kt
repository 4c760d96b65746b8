package gg.fenredex.mod.client.events

import net.minecraft.class_437

data class MouseInputEvent(
    val screen: class_437?,
    val button: Int,
    val action: MouseAction,
    val x: Double,
    val y: Double
) {
    /** Whether the input should not be processed any further. */
    var isCancelled: Boolean = false
}
