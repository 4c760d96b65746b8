/*
 * Event pairing a class_1799 stack with a separate amount.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1799

data class ItemPickupEvent(val stack: class_1799, val amount: Int)
