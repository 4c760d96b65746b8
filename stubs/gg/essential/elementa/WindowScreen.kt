// Stand-in for Elementa's WindowScreen: a UScreen that hands drawing and clicks to its Window.
package gg.essential.elementa

import gg.essential.elementa.components.Window
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UScreen

abstract class WindowScreen(version: ElementaVersion, val drawDefaultBackground: Boolean = true) : UScreen() {
    val window = Window(version)

    override fun onDrawScreen(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) = window.draw(matrixStack)

    override fun onMouseClicked(mouseX: Double, mouseY: Double, mouseButton: Int) = window.mouseClick(mouseX, mouseY, mouseButton)
}
