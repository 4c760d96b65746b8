/*
 * Puts readable names on single Minecraft calls: EquipmentType pairs four armor positions with the
 * game's slot constants, and each function forwards to one entity, stack or enchantment-helper
 * method and returns its result unchanged.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1304
import net.minecraft.class_1309
import net.minecraft.class_1799
import net.minecraft.class_1887
import net.minecraft.class_1890

enum class EquipmentType(val slot: class_1304) {
    HEAD(class_1304.field_6169), CHEST(class_1304.field_6174), LEGS(class_1304.field_6172), FEET(class_1304.field_6166)
}

fun getArmorIn(entity: class_1309, type: EquipmentType): class_1799? = entity.method_6118(type.slot)

fun getCurrentlyHeldItem(entity: class_1309): class_1799? = entity.method_6047()

fun getStackAmount(stack: class_1799): Int = stack.method_7947()

fun getEnchantmentsWithLevels(stack: class_1799): Map<class_1887, Int> = class_1890.method_8222(stack)
