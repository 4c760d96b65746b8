package gg.fenredex.mod.client.events

/**
 * Holds the three modifier key states as independent flags.
 */
data class KeyboardModifiers(
    // Whether the "shift" key is currently pressed.
    val shift: Boolean,
    val ctrl: Boolean,
    val alt: Boolean
)
