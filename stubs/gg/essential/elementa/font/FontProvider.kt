// Stand-in for Elementa's FontProvider: what a text component asks of a font.
package gg.essential.elementa.font

import gg.essential.universal.UMatrixStack
import java.awt.Color

interface FontProvider {
    fun getStringWidth(string: String, pointSize: Float): Float

    fun drawString(matrixStack: UMatrixStack, string: String, color: Color, x: Float, y: Float, originalPointSize: Float, scale: Float)
}
