/*
 * Shows a transparent Elementa overlay with a vertical gradient behind a connection status
 * indicator in the top left, a version label in the bottom right and a centred hint about closing
 * with Esc. onDrawScreen paints the gradient before calling super, so every component renders on
 * top of it. The init block runs after the delegated properties declared above it, so
 * setupCloseHint finds closeHint already attached to the window. It then builds the hint's
 * children and starts a 5000 ms timer that passes this screen to
 * MantleOverlayScreenSetupCloseHintClosure.
 */
package gg.fenredex.mod.client.gui.screens

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.WindowScreen
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIText
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.*
import gg.essential.elementa.effects.OutlineEffect
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.withAlpha
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import java.awt.Color

/**
 * With drawDefaultBackground false, the gradient from drawBackgroundGradient is the only
 * background drawn.
 */
class MantleOverlayScreen : WindowScreen(ElementaVersion.V5, drawDefaultBackground = false) {
    /**
     * Width takes its widest child and height sums its children, so here statusIndicator alone
     * sets the size, 30 by 30.
     */
    private val topLeftItems by UIContainer().constrain {
        x = 30.pixels
        y = 30.pixels
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint()
    } childOf window

    private val statusIndicator by StatusIndicatorComponent(
        LocalConnectionManager.connectionState,
        MantleOverlayScreenStatusIndicatorClosure2,
        MantleOverlayScreenStatusIndicatorClosure3,
    ).constrain {
        width = 30.pixels
        height = 30.pixels
    } childOf topLeftItems

    /**
     * Width sums the children laid out in a row, and height takes the tallest of them.
     */
    internal val closeHint by UIContainer().constrain {
        x = CenterConstraint()
        y = 60.pixels
        width = ChildBasedSizeConstraint()
        height = ChildBasedMaxSizeConstraint()
    } childOf window

    private val versionText by UIText("Mantle v${MantleConstants.VERSION}").constrain {
        // Passing true as the first argument measures from the opposite edge, so the label sits 18
        // px from the right and 12 px from the bottom.
        x = 18.pixels(true, false)
        y = 12.pixels(true, false)
        color = MantlePalette.text.toConstraint()
        textScale = 0.75.pixels
        fontProvider = Mantle.bahnschriftFontProvider
    } childOf window

    init {
        setupCloseHint()
    }

    /**
     * One quad covers (0,0) to (field_22789, field_22790), with alpha 115 on the top two vertices
     * and 255 on the bottom two, so the overlay darkens downward.
     */
    private fun drawBackgroundGradient(stack: UMatrixStack) {
        val topColor = MantlePalette.overlayGradient.withAlpha(115)
        val bottomColor = MantlePalette.overlayGradient.withAlpha(255)
        val buffer: UGraphics = UGraphics.getFromTessellator()
        buffer.beginWithDefaultShader(UGraphics.DrawMode.QUADS, UGraphics.CommonVertexFormats.POSITION_COLOR)
        buffer.pos(stack, 0.0, field_22790.toDouble(), 0.0).color(bottomColor).endVertex()
        buffer.pos(stack, field_22789.toDouble(), field_22790.toDouble(), 0.0).color(bottomColor).endVertex()
        buffer.pos(stack, field_22789.toDouble(), 0.0, 0.0).color(topColor).endVertex()
        buffer.pos(stack, 0.0, 0.0, 0.0).color(topColor).endVertex()
        // Blending stays enabled only for this draw and is switched off again afterward, so later
        // rendering starts with it disabled.
        UGraphics.enableBlend()
        UGraphics.tryBlendFuncSeparate(770, 771, 1, 0)
        buffer.drawDirect()
        UGraphics.disableBlend()
    }

    private fun setupCloseHint() {
        // Floating components are drawn after the non-floating ones, which keeps the hint above
        // the rest.
        closeHint.floating = true
        val text1 by UIText("Press ").constrain {
            y = CenterConstraint()
            color = MantlePalette.text.toConstraint()
            fontProvider = Mantle.bahnschriftFontProvider
        } childOf closeHint
        val keyBackground by UIContainer().constrain {
            // Placed 2.5 px to the right of the preceding "Press " text.
            x = SiblingConstraint(2.5f)
            // Adding 6 px to each size leaves 3 px on every side of the centred Esc label, inside
            // the 1 px white outline.
            width = ChildBasedSizeConstraint() + 6.pixels
            height = ChildBasedSizeConstraint() + 6.pixels
        }.effect(OutlineEffect(Color.WHITE, 1f)) childOf closeHint
        val keyText by UIText("Esc").constrain {
            x = CenterConstraint()
            y = CenterConstraint()
            color = MantlePalette.text.toConstraint()
            fontProvider = Mantle.bahnschriftFontProvider
        } childOf keyBackground
        val text2 by UIText(" to close Mantle's menu screen").constrain {
            x = SiblingConstraint(2.5f)
            y = CenterConstraint()
            color = MantlePalette.text.toConstraint()
            fontProvider = Mantle.bahnschriftFontProvider
        } childOf closeHint
        // Calls startTimer with 5000 ms and a delay of 0, using the closure built from this
        // screen.
        closeHint.startTimer(5000, 0, MantleOverlayScreenSetupCloseHintClosure(this))
    }


    override fun onDrawScreen(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) {
        drawBackgroundGradient(matrixStack)
        super.onDrawScreen(matrixStack, mouseX, mouseY, partialTicks)
    }

    override fun method_25421() = false
}
