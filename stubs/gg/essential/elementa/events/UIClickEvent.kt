// Stand-in for Elementa's UIClickEvent: bubbles to the parents until stopped.
package gg.essential.elementa.events

class UIClickEvent(val absoluteX: Float, val absoluteY: Float, val mouseButton: Int) {
    var propagationStopped = false
        private set

    fun stopPropagation() {
        propagationStopped = true
    }
}
