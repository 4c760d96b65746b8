// Stand-in for Elementa's UIClickEvent: bubbles to the parents until stopped.
package gg.essential.elementa.events

/**
 * This stub keeps no position or button, unlike Elementa's event, which exposes them.
 */
class UIClickEvent(absoluteX: Float, absoluteY: Float, mouseButton: Int) {
    var propagationStopped = false
        private set

    fun stopPropagation() {
        propagationStopped = true
    }
}
