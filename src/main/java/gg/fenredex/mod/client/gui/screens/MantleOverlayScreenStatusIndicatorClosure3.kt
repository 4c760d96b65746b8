/*
 * Returns the same not-connected status message on every call and keeps no state.
 */
package gg.fenredex.mod.client.gui.screens

internal object MantleOverlayScreenStatusIndicatorClosure3 : () -> String {
    override fun invoke(): String {
        return "Not connected to the Mantle app"
    }
}
