package gg.fenredex.mod.client.entities

import gg.fenredex.mod.utils.EquipmentType
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.getArmorIn
import gg.fenredex.mod.utils.getCurrentlyHeldItem
import net.minecraft.class_1309
import java.util.Objects

/**
 * Represents data about a mob (entity)
 * @property type the type of the mob
 * @property helmet the helmet in the head slot
 * @property chestplate the item in the chest slot
 * @property leggings the item in the leggings slot
 * @property boots the item in the feet slot
 * @property holding the item the mob is holding
 * @see ItemDataEntity
 */
class MobDataEntity(
    val type: String,
    val helmet: ItemDataEntity?,
    val chestplate: ItemDataEntity?,
    val leggings: ItemDataEntity?,
    val boots: ItemDataEntity?,
    val holding: ItemDataEntity?
) : DataEntity {
    /**
     * Empty slots are null, and their keys are left out entirely rather than written as null.
     */
    override fun toJson() = buildJsonObject {
        add("type", type)
        if (helmet != null) add("helmet", helmet.toJson())
        if (chestplate != null) add("chestplate", chestplate.toJson())
        if (leggings != null) add("leggings", leggings.toJson())
        if (boots != null) add("boots", boots.toJson())
        if (holding != null) add("holding", holding.toJson())
    }

    override fun toString(): String {
        return "MobDataEntity(type=$type, helmet=$helmet, chestplate=$chestplate, leggings=$leggings, boots=$boots, holding=$holding)"
    }

    companion object {
        @JvmStatic
        fun fromLivingEntity(entity: class_1309): MobDataEntity? {
            var name = entity.method_5864().toString()
            // Keeps only the text after the last dot: "a.b.zombie" gives ".zombie", and removing
            // the dot leaves "zombie". A name with no dot makes lastIndexOf return -1, and
            // substring then throws.
            name = name.substring(name.lastIndexOf("."), name.length).replace(".", "")
            // Slots are read head, chest, legs, feet, then the held item; fromItemStackOrNull
            // turns empty slots into null.
            return MobDataEntity(
                name.lowercase(),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentType.HEAD)),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentType.CHEST)),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentType.LEGS)),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentType.FEET)),
                ItemDataEntity.fromItemStackOrNull(getCurrentlyHeldItem(entity))
            )
        }
    }

    override fun equals(other: Any?) = other is MobDataEntity && compareTo(other) == 0

    /**
     * Uses the same six fields as compareTo, keeping hashCode consistent with equals.
     */
    override fun hashCode() = Objects.hash(type, helmet, chestplate, leggings, boots, holding)

    override fun compareTo(other: DataEntity): Int {
        return if (other !is MobDataEntity) 0 else if (
            type == other.type &&
            helmet == other.helmet &&
            chestplate == other.chestplate &&
            leggings == other.leggings &&
            boots == other.boots &&
            holding == other.holding
        ) 0 else 1
    }
}
