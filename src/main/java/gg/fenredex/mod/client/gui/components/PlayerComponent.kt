package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIContainer
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMinecraft

class PlayerComponent : UIContainer() {
    override fun draw(matrixStack: UMatrixStack) {
        val player = UMinecraft.getMinecraft().field_1724
        if (player != null) {
            isRenderingPreview = true
            try {
                PlayerComponentDrawEntityClosure(player, SCALE)()
            } finally {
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
