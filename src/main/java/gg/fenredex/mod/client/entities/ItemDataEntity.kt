/*
 * Captures an item stack as a fixed record of material id, stack amount, durability and
 * enchantments, and writes it as a JSON object. The companion factories read these values from a
 * class_1799 stack. The nullable variant first filters out null, negative-amount and air stacks.
 * Equality, hashing and compareTo all look at the same four fields, so records built from matching
 * stacks compare equal.
 */
package gg.fenredex.mod.client.entities

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.getEnchantmentsWithLevels
import gg.fenredex.mod.utils.getStackAmount
import gg.fenredex.mod.utils.isAir
import gg.fenredex.mod.utils.toMaterialId
import net.minecraft.class_1799
import java.util.Objects

/**
 * Represents data about an item
 * @property type the type of the item
 * @property durability the durability value of the item
 * @property amount the amount of items in the stack
 * @property enchantments enchantments present on the item
 * @see EnchantmentDataEntity
 */
open class ItemDataEntity(
    val type: String,
    val amount: Int?,
    val durability: Int?,
    val enchantments: List<EnchantmentDataEntity>
) : DataEntity {
    /**
     * The amount and durability keys are left out when null, while type and the enchantments array
     * are always written, so readers must treat those two keys as optional.
     */
    override fun toJson() = buildJsonObject {
        add("type", type)
        if (amount != null) add("amount", amount)
        if (durability != null) add("durability", durability)
        add("enchantments", buildJsonArray(ItemDataEntityToJsonClosure1x1(this@ItemDataEntity)))
    }

    override fun toString(): String {
        return "ItemDataEntity(type=$type, amount=$amount, durability=$durability, enchantments=$enchantments)"
    }

    companion object {
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun fromItemStack(stack: class_1799): ItemDataEntity {
            return ItemDataEntity(
                type = stack.toMaterialId(),
                amount = getStackAmount(stack),
                durability = stack.method_7936(),
                enchantments = getEnchantmentsWithLevels(stack).map { EnchantmentDataEntity.fromEnchantment(it.key, it.value) }
            )
        }

        @JvmStatic
        fun fromItemStackOrNull(stack: class_1799?): ItemDataEntity? {
            // A stack with amount 0 still passes the >= 0 check. Only null, negative-amount or air
            // stacks return null instead of reaching fromItemStack.
            return if (stack != null && getStackAmount(stack) >= 0 && !stack.isAir) fromItemStack(stack) else null
        }
    }

    override fun equals(other: Any?) = other is ItemDataEntity && compareTo(other) == 0

    override fun hashCode() = Objects.hash(type, amount, durability, enchantments)

    /**
     * Only 0 or 1 is returned, so this works as an equality test rather than an ordering, and
     * enchantments must match in the same list order.
     */
    override fun compareTo(other: DataEntity): Int {
        return if (other !is ItemDataEntity) 1 else if (
            type == other.type &&
            amount == other.amount &&
            durability == other.durability &&
            enchantments == other.enchantments
        ) 0 else 1
    }
}
