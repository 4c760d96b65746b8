/*
 * Builds a modal overlay: a window-sized container holding a full-screen translucent backdrop and
 * a centred content box that sizes itself to its children. Children added through addChild land in
 * the content box, not in the overlay itself. show and close switch visibility together with
 * setRealmsGuiDisabled, and close runs the registered listeners before hiding. The companion walks
 * up the parent chain to find the modal that encloses any component.
 */
package gg.fenredex.mod.client.gui.components.interactions.modal

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.RelativeConstraint
import gg.essential.elementa.constraints.RelativeWindowConstraint
import gg.essential.elementa.dsl.constrain
import gg.fenredex.mod.client.gui.withAlpha
import gg.fenredex.mod.client.utils.setRealmsGuiDisabled
import java.awt.Color

class ModalComponent : UIContainer() {
    private val closeListeners = mutableListOf<() -> Unit>()

    private val fullScreen by UIBlock(Color.BLACK.withAlpha(102)).constrain {
        width = RelativeConstraint()
        height = RelativeConstraint()
    }

    private val content by UIContainer().constrain {
        x = CenterConstraint()
        y = CenterConstraint()

        width = ChildBasedSizeConstraint()
        height = ChildBasedSizeConstraint()
    }

    /**
     * Class constructor.
     */
    init {
        // super.addChild is needed here because the overridden addChild would put the backdrop and
        // the content box inside content itself.
        super.addChild(fullScreen)
        super.addChild(content)

        constrain {
            width = RelativeWindowConstraint()
            height = RelativeWindowConstraint()
        }

        fullScreen.onMouseClick(ModalComponentClosure2(this))
        content.onMouseClick(ModalComponentClosure3)
    }

    companion object {
        fun ofOrNull(component: UIComponent): ModalComponent? {
            var current: UIComponent = component
            while (current !is ModalComponent) {
                // Stops at the root or at a component that is its own parent, so the loop always
                // ends; the safe cast below then returns null.
                if (!current.hasParent || current.parent == current) break
                current = current.parent
            }

            return current as? ModalComponent
        }

        fun of(component: UIComponent): ModalComponent {
            // The error names the component by componentName, falling back to its class's simple
            // name when that name is empty.
            return ofOrNull(component) ?: error("Component (${component.componentName.takeIf { it.isNotEmpty() } ?: component::class.java.simpleName}) is not a child of a ModalComponent")
        }
    }

    fun show() {
        setRealmsGuiDisabled(true)
        unhide(true)
    }

    fun close() {
        setRealmsGuiDisabled(false)
        // Listeners run in the order they were registered, and they run before the overlay is
        // hidden.
        closeListeners.forEach { it() }
        hide(true)
    }

    fun onClose(listener: () -> Unit): ModalComponent {
        closeListeners.add(listener)
        return this
    }

    override fun addChild(component: UIComponent): ModalComponent {
        content.addChild(component)
        return this
    }

}
