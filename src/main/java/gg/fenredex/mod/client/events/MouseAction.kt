/*
 * Mouse button action: PRESS or RELEASE, with no repeat state.
 */
package gg.fenredex.mod.client.events

enum class MouseAction { PRESS, RELEASE }
