/*
 * Records a player by the string from method_5845, together with the four armor slots and the held
 * item, each turned into an item record or null. fromPlayerEntity gathers these through getArmorIn
 * and getCurrentlyHeldItem, and toJson nests each present item's own JSON. Equality, hashing and
 * compareTo all use the same six fields.
 */
package gg.fenredex.mod.client.entities

import gg.fenredex.mod.utils.EquipmentType
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.getArmorIn
import gg.fenredex.mod.utils.getCurrentlyHeldItem
import net.minecraft.class_1657
import java.util.Objects

/**
 * Represents data about a player
 * @property uuid the UUID of the player
 * @property helmet the helmet in the head slot
 * @property chestplate the item in the chest slot
 * @property boots the item in the feet slot
 * @property holding the item in the player's hand
 * @see ItemDataEntity
 * @see DataEntity
 */
class PlayerDataEntity(
    val uuid: String,
    val helmet: ItemDataEntity?,
    val chestplate: ItemDataEntity?,
    val leggings: ItemDataEntity?,
    val boots: ItemDataEntity?,
    val holding: ItemDataEntity?
) : DataEntity {

    companion object {
        @JvmStatic
        fun fromPlayerEntity(player: class_1657): PlayerDataEntity {
            val uuid = player.method_5845()
            // Each slot goes through fromItemStackOrNull, so a null, air or negative-amount stack
            // becomes null and is later left out of the JSON.
            return PlayerDataEntity(
                uuid,
                ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentType.HEAD)),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentType.CHEST)),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentType.LEGS)),
                ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentType.FEET)),
                ItemDataEntity.fromItemStackOrNull(getCurrentlyHeldItem(player))
            )
        }
    }

    /**
     * uuid is always written, and each slot key appears only when that slot holds an item record,
     * so a player with no armor and nothing held serialises to just the uuid.
     */
    override fun toJson() = buildJsonObject {
        add("uuid", uuid)
        if (helmet != null) add("helmet", helmet.toJson())
        if (chestplate != null) add("chestplate", chestplate.toJson())
        if (leggings != null) add("leggings", leggings.toJson())
        if (boots != null) add("boots", boots.toJson())
        if (holding != null) add("holding", holding.toJson())
    }

    override fun toString(): String {
        return "PlayerDataEntity(uuid=$uuid, helmet=$helmet, chestplate=$chestplate, leggings=$leggings, boots=$boots, holding=$holding)"
    }

    override fun equals(other: Any?) = other is PlayerDataEntity && compareTo(other) == 0

    override fun hashCode() = Objects.hash(uuid, helmet, chestplate, leggings, boots, holding)

    /**
     * Returns 1 for any other DataEntity type, and 0 only when uuid and all five slots match, with
     * slot records compared through ItemDataEntity.equals.
     */
    override fun compareTo(other: DataEntity): Int {
        return if (other !is PlayerDataEntity) 1 else if (
            uuid == other.uuid &&
            helmet == other.helmet &&
            chestplate == other.chestplate &&
            leggings == other.leggings &&
            boots == other.boots &&
            holding == other.holding
        ) 0 else 1
    }
}
