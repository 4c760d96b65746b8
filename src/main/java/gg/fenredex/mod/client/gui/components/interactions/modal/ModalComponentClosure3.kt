/*
 * A click handler that stops the click from propagating to parent components.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

import gg.essential.elementa.UIComponent
import gg.essential.elementa.events.UIClickEvent

internal object ModalComponentClosure3 : (UIComponent, UIClickEvent) -> Unit {
    override fun invoke(component: UIComponent, event: UIClickEvent) {
        event.stopPropagation()
    }
}
