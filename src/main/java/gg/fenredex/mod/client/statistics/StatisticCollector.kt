/*
 * Turns gameplay events from the event bus into timestamped statistic records grouped by
 * StatisticType. initialize registers one handler per event kind, and each handler converts its
 * event into a StatisticEvent and stores it through the synchronized add. peek hands out copies
 * and reset empties the store, so the handlers and a reader on another thread share one lock.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.on
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.events.BlockMinedEvent
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.client.events.EnchantEvent
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.client.events.ItemPickupEvent
import gg.fenredex.mod.client.statistics.impl.BlockMinedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.BlockPlacedStatisticEvent
import gg.fenredex.mod.client.statistics.impl.EnchantStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemDropStatisticEvent
import gg.fenredex.mod.client.statistics.impl.ItemPickupStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvEKillStatisticEvent
import gg.fenredex.mod.client.statistics.impl.PvPKillStatisticEvent
import gg.fenredex.mod.utils.toMaterialId
import net.minecraft.class_1657

class StatisticCollector {
    var currentServerName: String = "Unknown"

    /**
     * Each list keeps its records in arrival order, and the types appear in the order in which
     * their first record arrived.
     */
    private val events = LinkedHashMap<StatisticType, MutableList<StatisticEvent<*>>>()

    fun initialize() {
        val bus = Mantle.eventBus
        // Block events carry no count, so each posted event becomes exactly one record.
        bus.on<BlockMinedEvent> { add(StatisticType.BLOCK_MINED, BlockMinedStatisticEvent(block.toMaterialId(0), now())) }
        bus.on<BlockPlacedEvent> { add(StatisticType.BLOCK_PLACED, BlockPlacedStatisticEvent(block.toMaterialId(0), now())) }
        bus.on<ItemDropEvent> {
            // A stack that ItemDataEntity cannot describe produces no record.
            val item = ItemDataEntity.fromItemStackOrNull(droppedStack) ?: return@on
            add(StatisticType.ITEM_DROP, ItemDropStatisticEvent(amount, item.type, item.durability, item.enchantments, now()))
        }
        bus.on<ItemPickupEvent> {
            val item = ItemDataEntity.fromItemStackOrNull(stack) ?: return@on
            add(StatisticType.ITEM_PICKUP, ItemPickupStatisticEvent(amount, item.type, item.durability, item.enchantments, now()))
        }
        bus.on<EnchantEvent> {
            // One record per map entry: an event holding two enchantments adds two ENCHANT
            // records.
            enchantments.forEach { (enchantment, level) ->
                val data = EnchantmentDataEntity.fromEnchantment(enchantment, level)
                add(StatisticType.ENCHANT, EnchantStatisticEvent(data.type, data.level, now()))
            }
        }
        bus.on<EntityKillEvent> {
            val held = ItemDataEntity.fromItemStackOrNull(weapon)
            val target = entity
            // Player targets become PVP_KILL records. Every other entity goes through
            // MobDataEntity and is dropped when that returns null, while a null held item is kept.
            if (target is class_1657) {
                add(StatisticType.PVP_KILL, PvPKillStatisticEvent(PlayerDataEntity.fromPlayerEntity(target), held, now()))
            } else {
                val mob = MobDataEntity.fromLivingEntity(target) ?: return@on
                add(StatisticType.PVE_KILL, PvEKillStatisticEvent(mob, held, now()))
            }
        }
    }

    private fun now() = System.currentTimeMillis()

    @Synchronized
    private fun add(type: StatisticType, event: StatisticEvent<*>) {
        events.getOrPut(type) { mutableListOf() }.add(event)
    }

    @Synchronized
    fun peek(): Map<StatisticType, List<StatisticEvent<*>>> = events.mapValues { it.value.toList() }

    @Synchronized
    fun reset() = events.clear()
}
