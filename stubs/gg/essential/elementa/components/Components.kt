// Stand-in for Elementa's basic components: they keep what they are given and draw nothing.
package gg.essential.elementa.components

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.ConstantColorConstraint
import java.awt.Color

open class UIContainer : UIComponent()

open class UIBlock(color: Color) : UIComponent() {
    init {
        constraints.color = ConstantColorConstraint(color)
    }
}

class UIText(private var text: String = "") : UIComponent() {
    fun getText() = text

    fun setText(text: String) {
        this.text = text
    }
}

class Window(version: ElementaVersion) : UIComponent() {
    init {
        parent = this
    }
}
