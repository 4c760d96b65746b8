// Stand-in for Elementa's WindowScreen: a UScreen that hands drawing to its Window.
package gg.essential.elementa

import gg.essential.elementa.components.Window
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UScreen

abstract class WindowScreen(version: ElementaVersion, val drawDefaultBackground: Boolean = true) : UScreen() {
    val window = Window(version)

    override fun onDrawScreen(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, partialTicks: Float) = window.draw(matrixStack)
}
