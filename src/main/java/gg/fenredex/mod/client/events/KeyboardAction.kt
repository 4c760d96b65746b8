/*
 * Kind of key action; the tests post RELEASE for shortcuts and PRESS for the menu key.
 */
package gg.fenredex.mod.client.events

enum class KeyboardAction { PRESS, RELEASE, REPEAT }
