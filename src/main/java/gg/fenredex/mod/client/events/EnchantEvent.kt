/*
 * An event holding an enchantments map from class_1887 keys to Int values.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1887

data class EnchantEvent(val enchantments: Map<class_1887, Int>)
