/*
 * The base for overlays attached to game screens, each owning its own Elementa window. The
 * companion maps screen classes to extension classes. onInit builds fresh instances when a new
 * screen opens and closes the previous set; onDraw draws the extensions belonging to the given
 * screen and then the notifications; of filters the current set by screen identity. Subclasses
 * need a public constructor that takes exactly one class_437, because instances are created by
 * reflection.
 */
package gg.fenredex.mod.client.gui.extensions

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.Window
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.notifications.NotificationManager
import net.minecraft.class_437
import net.minecraft.class_4587

abstract class ScreenExtension(val screen: class_437) {
    val window = Window(ElementaVersion.V5)

    open fun onDraw(matrixStack: UMatrixStack, mouseX: Int, mouseY: Int, delta: Float) = window.draw(matrixStack)

    open fun onMouseInput(event: MouseInputEvent) {
        // Only presses become clicks; releases are not forwarded to the window.
        if (event.action == MouseAction.PRESS) window.mouseClick(event.x, event.y, event.button)
    }

    open fun onKeyboardInput(event: KeyboardInputEvent) {}

    open fun onClose() {}

    companion object {
        /**
         * Lookups use the screen's exact class, so an extension registered for a superclass does
         * not apply to its subclasses.
         */
        private val registry = mutableMapOf<Class<out class_437>, MutableList<Class<out ScreenExtension>>>()
        internal var extensions = emptyList<ScreenExtension>()
            private set

        fun register(screenClass: Class<out class_437>, extensionClass: Class<out ScreenExtension>) {
            // Registering the same pair twice creates two instances for each screen.
            registry.getOrPut(screenClass, ::mutableListOf) += extensionClass
        }

        @JvmStatic
        fun onInit(screen: class_437) {
            // Initializing the same screen instance again keeps its extensions. Only the first
            // extension is checked, so a screen with no extensions is rebuilt into an empty list
            // each time.
            if (extensions.firstOrNull()?.screen === screen) return
            extensions.forEach { it.onClose() }
            // getConstructor throws NoSuchMethodException when the extension class has no public
            // constructor taking class_437.
            extensions = registry[screen.javaClass].orEmpty().map { it.getConstructor(class_437::class.java).newInstance(screen) }
        }

        @JvmStatic
        fun onDraw(screen: class_437, matrices: class_4587, mouseX: Int, mouseY: Int, delta: Float) {
            val stack = UMatrixStack(matrices)
            of(screen).forEach { it.onDraw(stack, mouseX, mouseY, delta) }
            // Notifications are drawn after the extensions, so they appear on top of them, even on
            // screens with no extensions.
            NotificationManager.draw(stack)
        }

        /**
         * The comparison is by identity, so extensions made for an earlier instance of the same
         * screen class never match.
         */
        internal fun of(screen: class_437?) = extensions.filter { it.screen === screen }
    }
}
