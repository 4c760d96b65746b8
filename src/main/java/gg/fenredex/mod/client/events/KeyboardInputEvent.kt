/*
 * Key code, action and modifier state, posted on the event bus for key handlers.
 */
package gg.fenredex.mod.client.events

data class KeyboardInputEvent(val code: Int, val action: KeyboardAction, val modifiers: KeyboardModifiers)
