/*
 * Returns the same connected-status message on every call and keeps no state.
 */
package gg.fenredex.mod.client.gui.screens

internal object MantleOverlayScreenStatusIndicatorClosure2 : () -> String {
    override fun invoke(): String {
        return "Connected to the Mantle app"
    }
}
