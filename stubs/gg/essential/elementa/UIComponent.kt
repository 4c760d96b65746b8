// Stand-in for Elementa's UIComponent: a tree of components that keep their constraints; no layout, no drawing.
package gg.essential.elementa

import gg.essential.elementa.constraints.PixelConstraint
import gg.essential.elementa.constraints.SuperConstraint
import gg.essential.elementa.effects.Effect
import gg.essential.elementa.events.UIClickEvent
import gg.essential.elementa.font.FontProvider
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMinecraft
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.schedule
import kotlin.reflect.KProperty

abstract class UIComponent {
    val children: MutableList<UIComponent> = CopyOnWriteArrayList()
    lateinit var parent: UIComponent
    val hasParent: Boolean
        get() = ::parent.isInitialized
    var componentName = ""
    val constraints = UIConstraints()
    var floating = false
    val effects = mutableListOf<Effect>()
    private val clickListeners = CopyOnWriteArrayList<UIComponent.(UIClickEvent) -> Unit>()
    private var hidden = false

    operator fun <T : UIComponent> T.getValue(thisRef: Any?, property: KProperty<*>): T = this

    open fun addChild(component: UIComponent): UIComponent = apply {
        component.parent = this
        children += component
    }

    fun hide(instantly: Boolean = false) {
        if (hidden || !hasParent) return
        hidden = true
        parent.children.remove(this)
    }

    fun unhide(useLastPosition: Boolean = true) {
        if (!hidden) return
        hidden = false
        // Always appends at the end, whatever useLastPosition says; Elementa puts the component
        // back at its former index when it is true.
        parent.children += this
    }

    fun onMouseClick(method: UIComponent.(UIClickEvent) -> Unit) = apply { clickListeners += method }

    fun mouseClick(mouseX: Double, mouseY: Double, button: Int) = fireClickEvent(UIClickEvent(mouseX.toFloat(), mouseY.toFloat(), button))

    private fun fireClickEvent(event: UIClickEvent) {
        clickListeners.forEach { it(this, event) }
        if (!event.propagationStopped && hasParent && parent !== this) parent.fireClickEvent(event)
    }

    fun startTimer(interval: Long, delay: Long = 0, method: (Int) -> Unit): Int {
        val id = timerIds.incrementAndGet()
        // Runs the method once, after delay plus interval milliseconds, through the client's task
        // queue; Elementa's timer repeats every interval until stopped.
        timer.schedule(delay + interval) { UMinecraft.getMinecraft().execute { method(id) } }
        return id
    }

    // no layout engine: a pixel constraint places and sizes the component, any other leaves it at its parent's origin, sized 0
    fun getLeft(): Float = (if (hasParent && parent !== this) parent.getLeft() else 0f) + constraints.x.pixels()

    fun getWidth(): Float = constraints.width.pixels()

    fun getBottom(): Float = getTop() + constraints.height.pixels()

    private fun getTop(): Float = (if (hasParent && parent !== this) parent.getTop() else 0f) + constraints.y.pixels()

    private fun SuperConstraint?.pixels() = (this as? PixelConstraint)?.value ?: 0f

    open fun draw(matrixStack: UMatrixStack): Unit = children.forEach { it.draw(matrixStack) }

    private companion object {
        val timer = Timer("Elementa timers", true)
        val timerIds = AtomicInteger()
    }
}

class UIConstraints {
    var x: SuperConstraint? = null
    var y: SuperConstraint? = null
    var width: SuperConstraint? = null
    var height: SuperConstraint? = null
    var color: SuperConstraint? = null
    var textScale: SuperConstraint? = null
    var fontProvider: FontProvider? = null
}
