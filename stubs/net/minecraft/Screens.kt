// Stands in for Minecraft's screens (Screen, TitleScreen, GameMenuScreen, InventoryScreen), the in-game HUD and Text.
package net.minecraft

fun interface class_2561 {
    fun getString(): String

    companion object {
        @JvmStatic fun method_43470(text: String) = class_2561 { text }
    }
}

open class class_437(@JvmField val field_22785: class_2561) {
    @JvmField var field_22787: class_310? = null
    @JvmField var field_22789 = 0
    @JvmField var field_22790 = 0

    fun method_25423(client: class_310, width: Int, height: Int) {
        field_22787 = client
        field_22789 = width
        field_22790 = height
        method_25426()
    }
    protected open fun method_25426() {}
    open fun method_25394(matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) {}
    open fun method_25421() = true
    open fun method_25402(mouseX: Double, mouseY: Double, button: Int) = false
    open fun method_25406(mouseX: Double, mouseY: Double, button: Int) = false
    open fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int) = false
    open fun method_25419() {
        field_22787?.method_1507(null)
    }
}

class class_442 : class_437(class_2561.method_43470("Minecraft"))

class class_433(@JvmField val field_19319: Boolean) : class_437(class_2561.method_43470("Game Menu"))

class class_490 {
    companion object {
        @JvmStatic fun method_2486(x: Int, y: Int, size: Int, mouseX: Float, mouseY: Float, entity: class_1309) {}
    }
}

class class_329 {
    fun method_1753(matrices: class_4587, tickDelta: Float) {}
}
