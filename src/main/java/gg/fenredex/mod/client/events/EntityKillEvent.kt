/*
 * An event naming the killed class_1309 and a class_1799 weapon, which is null when there is no
 * weapon.
 */
package gg.fenredex.mod.client.events

import net.minecraft.class_1309
import net.minecraft.class_1799

data class EntityKillEvent(val entity: class_1309, val weapon: class_1799?)
