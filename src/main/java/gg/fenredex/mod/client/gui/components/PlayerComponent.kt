package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIContainer
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMinecraft

class PlayerComponent : UIContainer() {
    override fun draw(matrixStack: UMatrixStack) {
        val player = UMinecraft.getMinecraft().field_1724
        if (player != null) {
            isRenderingPreview = true
            matrixStack.push()
            try {
                // the entity is drawn with its feet at the origin: move that to the bottom centre of this box
                matrixStack.translate(getLeft() + getWidth() / 2, getBottom(), 0f)
                matrixStack.runWithGlobalState(PlayerComponentDrawEntityClosure(player, SCALE))
            } finally {
                matrixStack.pop()
                isRenderingPreview = false
            }
        }
        super.draw(matrixStack)
    }

    companion object {
        private const val SCALE = 40.0

        @JvmStatic
        var isRenderingPreview = false
    }
}
