/*
 * A coloured dot and a label that show one of two texts and colours depending on a boolean state.
 * The component polls the state on every draw instead of listening for changes, so a change made
 * on any thread appears by the next frame, and the text lambdas run again on each frame.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.essential.elementa.state.BasicState
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import java.awt.Color

class StatusIndicatorComponent(
    private val state: BasicState<Boolean>,
    private val connectedText: () -> String,
    private val disconnectedText: () -> String,
) : UIContainer() {
    /**
     * Starts grey, but update replaces the colour before the first draw.
     */
    private val dot by UIBlock(Color.GRAY).constrain {
        y = CenterConstraint()
        width = 8.pixels
        height = 8.pixels
    } childOf this

    private val label by UIText().constrain {
        x = SiblingConstraint(4f)
        y = CenterConstraint()
        color = MantlePalette.text.toConstraint()
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf this

    init {
        // Runs once at construction so the label has its text before layout.
        update()
    }

    private fun update() {
        val connected = state.get()
        dot.constraints.color = (if (connected) CONNECTED else DISCONNECTED).toConstraint()
        label.setText(if (connected) connectedText() else disconnectedText())
    }

    override fun draw(matrixStack: UMatrixStack) {
        // Updating before super.draw means the frame being drawn already reflects the current
        // state.
        update()
        super.draw(matrixStack)
    }

    private companion object {
        val CONNECTED = Color(0x3BD16F)
        val DISCONNECTED = Color(0xE5484D)
    }
}
