/*
 * Immutable data pairing a dropped stack with an integer amount.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1799

data class ItemDropEvent(val droppedStack: class_1799, val amount: Int)
