// Stands in for Minecraft's screens (Screen, TitleScreen, GameMenuScreen, InventoryScreen) and the in-game HUD.
package net.minecraft

open class class_437 {
    @JvmField var field_22789 = 0
    @JvmField var field_22790 = 0

    /**
     * Only stores the size; the game's version also runs the screen's init.
     */
    fun method_25423(client: class_310, width: Int, height: Int) {
        field_22789 = width
        field_22790 = height
    }
    open fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) {}
    open fun method_25421() = true
}

class class_442 : class_437()

class class_433(@JvmField val field_19319: Boolean) : class_437()

class class_490 {
    companion object {
        @JvmStatic fun method_2486(x: Int, y: Int, size: Int, mouseX: Float, mouseY: Float, entity: class_1309) {}
    }
}

class class_329 {
    fun method_1753(matrices: class_4587, tickDelta: Float) {}
}
