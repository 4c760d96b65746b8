/*
 * Shows a modal at most once per JVM run, on the first screen this extension is attached to while
 * the local app is not connected. The modal offers a button that opens the download page. Because
 * the shown flag lives in the companion, later instances stay empty even if the app is still not
 * connected. While the modal is in the window, mouse events are marked cancelled and Escape closes
 * it.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.essential.universal.UKeyboard
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.interactions.modal.ModalComponent
import java.awt.Color
import net.minecraft.class_437

class StartupPopupExtension(screen: class_437) : ScreenExtension(screen) {
    internal val modal = ModalComponent()
    /**
     * Built for every instance, but attached to the modal only when the popup is shown.
     */
    internal val downloadButton = UIBlock(Color(0x5B3FD9)).constrain {
        x = CenterConstraint()
        y = SiblingConstraint(8f)
        // Sized to its text plus 16 pixels across and 8 pixels down.
        width = ChildBasedSizeConstraint() + 16.pixels
        height = ChildBasedSizeConstraint() + 8.pixels
    }

    init {
        // The flag is set before anything is built, so only the first instance that finds no
        // connection shows the popup.
        if (!shown && !LocalConnectionManager.isConnected) {
            shown = true
            text("The Mantle app isn't running")
            text("Download it to get your cosmetics and the store in game.")
            UIText("Download").constrain {
                x = CenterConstraint()
                y = CenterConstraint()
                color = MantlePalette.text.toConstraint()
                fontProvider = Mantle.bahnschriftFontProvider
            } childOf downloadButton
            downloadButton.onMouseClick {
                Mantle.openDownloadPage()
                modal.close()
            }
            modal.addChild(downloadButton)
            modal childOf window
            modal.show()
        }
    }

    /**
     * Each line is centred horizontally and placed 4 pixels below the previous child of the modal.
     */
    private fun text(text: String) = modal.addChild(UIText(text).constrain {
        x = CenterConstraint()
        y = SiblingConstraint(4f)
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    })

    /**
     * Computed from the window's children on each read rather than stored.
     */
    private val isShowing: Boolean
        get() = modal in window.children

    override fun onMouseInput(event: MouseInputEvent) {
        // The event is marked cancelled before the base handler runs, so the window still receives
        // the press while other consumers can see the cancel flag.
        if (isShowing) event.isCancelled = true
        super.onMouseInput(event)
    }

    override fun onKeyboardInput(event: KeyboardInputEvent) {
        // Only an Escape press while the modal is showing is handled; other keys do nothing,
        // because the base method is not called.
        if (isShowing && event.action == KeyboardAction.PRESS && event.code == UKeyboard.KEY_ESCAPE) modal.close()
    }

    private companion object {
        /**
         * Shared by all instances and never reset, which limits the popup to one showing per JVM
         * run.
         */
        var shown = false
    }
}
