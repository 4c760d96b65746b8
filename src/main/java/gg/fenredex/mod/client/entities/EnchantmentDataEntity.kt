/*
 * Describes an enchantment by a string type and a level, and writes both to JSON. A companion
 * factory builds it from a game enchantment object. Equality goes through compareTo, and the hash
 * combines type and level so that matching entities hash alike.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.`mantle$toShortTranslationKey`
import net.minecraft.class_1887
import net.minecraft.class_2378
import java.util.Objects

open class EnchantmentDataEntity(val type: String, val level: Int) : DataEntity {

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("type", type)
            add("level", level)
        }
    }

    override fun toString() = "EnchantmentDataEntity(type=$type, level=$level)"

    /**
     * compareTo is open, so for a subclass instance the subclass override decides equality.
     */
    override fun equals(other: Any?) = other is EnchantmentDataEntity && compareTo(other) == 0

    override fun hashCode() = Objects.hash(type, level)

    override fun compareTo(other: DataEntity): Int {
        if(other !is EnchantmentDataEntity) return 0

        // Both fields must match. For example, type "x" at level 2 against "x" at level 3 yields
        // 1.
        return if(type == other.type && level == other.level) {
            0
        } else {
            1
        }
    }

    companion object {
        /**
         * Marked static for Java callers. The level is not checked, and any Int is stored as
         * given.
         */
        @JvmStatic
        fun fromEnchantment(enchantment: class_1887, level: Int): EnchantmentDataEntity {
            // Registry id as short translation key, falling back to the enchantment's translation key
            val type = class_2378.field_11160.method_10221(enchantment)?.`mantle$toShortTranslationKey`()
                ?: enchantment.method_8184()
            return EnchantmentDataEntity(
                type,
                level
            )
        }
    }
}
