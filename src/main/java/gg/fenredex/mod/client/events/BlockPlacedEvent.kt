/*
 * Posted by Mixin_BlockPlaced with the block returned by the item's method_7711.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_2248

data class BlockPlacedEvent(val block: class_2248)
