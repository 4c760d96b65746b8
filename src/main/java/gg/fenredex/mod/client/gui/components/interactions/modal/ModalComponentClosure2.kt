/*
 * A click handler that closes the given modal, whatever component or click it receives.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent

internal class ModalComponentClosure2(private val modal: ModalComponent) : (UIComponent, UIClickEvent) -> Unit {
    override fun invoke(component: UIComponent, event: UIClickEvent) {
        modal.close()
    }
}
