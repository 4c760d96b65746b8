/*
 * Extends the item record with a secondsAgo count, written as an extra key after the type, amount,
 * durability and enchantments keys the parent also writes.
 */
package gg.fenredex.mod.client.entities

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject

class ItemEventDataEntity(
    type: String,
    amount: Int?,
    durability: Int?,
    enchantments: List<EnchantmentDataEntity>,
    val secondsAgo: Int
) : ItemDataEntity(type, amount, durability, enchantments), DataEntity {
    override fun toJson() = buildJsonObject {
        add("type", type)
        if (amount != null) add("amount", amount)
        if (durability != null) add("durability", durability)
        add("enchantments", buildJsonArray(ItemEventDataEntityToJsonClosure1x1(this@ItemEventDataEntity)))
        add("secondsAgo", secondsAgo)
    }

    override fun toString(): String {
        return "ItemEventDataEntity(type=$type, amount=$amount, durability=$durability, enchantments=$enchantments, secondsAgo=$secondsAgo)"
    }

    /**
     * Compares only the four inherited item fields, not secondsAgo. The inherited hashCode also
     * leaves secondsAgo out, so records that differ only in age hash alike.
     */
    override fun compareTo(other: DataEntity): Int {
        return if (other !is ItemEventDataEntity) 0 else if (
            type == other.type &&
            amount == other.amount &&
            durability == other.durability &&
            enchantments == other.enchantments
        ) 0 else 1
    }
}
