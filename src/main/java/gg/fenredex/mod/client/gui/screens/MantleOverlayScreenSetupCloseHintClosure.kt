/*
 * Callback that ignores its timer argument and hides the screen's close hint.
 */
package gg.fenredex.mod.client.gui.screens

internal class MantleOverlayScreenSetupCloseHintClosure(private val screen: MantleOverlayScreen) : (Int) -> Unit {
    override fun invoke(timer: Int) {
        screen.closeHint.hide()
    }
}
