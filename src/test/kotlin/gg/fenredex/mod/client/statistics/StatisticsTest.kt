/*
 * Drives StatisticsManager through posted events and reads what it sends from the test server's
 * printed lines. Block, item, enchantment and entity-type values are registered under the
 * minecraft namespace, so their ids serialise as plain names such as "stone". The collector is
 * reset before each test. The cases cover sending on world leave, attaching creative players to
 * exactly one entry, sending nothing when the collector is empty, how pve and pvp kills serialise,
 * and equality of repeated kills.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonObject
import com.mojang.authlib.GameProfile
import gg.fenredex.mod.TestHost
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.BlockMinedEvent
import gg.fenredex.mod.client.events.BlockPlacedEvent
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.client.events.ItemDropEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import gg.fenredex.mod.utils.parseJson
import java.util.UUID
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1309
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1887
import net.minecraft.class_1934
import net.minecraft.class_2248
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_640
import net.minecraft.class_742
import net.minecraft.class_746
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class StatisticsTest {
    /**
     * Registers value under minecraft:id in the given registry and returns it with its own type.
     */
    private fun <V, T : V> reg(registry: class_2378<V>, id: String, value: T): T = class_2378.method_10230(registry, class_2960("minecraft", id), value)
    private val stone = reg(class_2378.field_11146, "stone", class_2248())
    /**
     * The constructor argument 1561 appears as the durability in the serialised item JSON below.
     */
    private val sword = reg(class_2378.field_11142, "diamond_sword", class_1792(1561))
    private val helmet = reg(class_2378.field_11142, "iron_helmet", class_1792(165))
    private val sharpness = reg(class_2378.field_11160, "sharpness", class_1887())
    private val zombie = reg(class_2378.field_11145, "zombie", class_1299())
    /**
     * Every line the server has printed, in order; tests take its size beforehand to find only new
     * lines.
     */
    private val printed get() = TestHost.servers.printed

    init {
        TestHost.ensure()
    }

    /**
     * Clears collected events so each test starts from an empty collector.
     */
    @BeforeEach
    fun reset() = StatisticsManager.collector.reset()

    /**
     * Finds the first "stats from" line printed after index before and parses the JSON that
     * follows its first ": "; returns null if there is none.
     */
    private fun sentAfter(before: Int): JsonObject? =
        printed.drop(before).firstOrNull { "stats from" in it }?.substringAfter(": ")?.parseJson()?.asJsonObject

    @Test
    fun `mined blocks and a dropped enchanted stack reach the backend on world leave`() {
        val bus = Mantle.eventBus
        // Joining a world records the server name that the report later carries as serverName.
        bus.post(WorldJoinEvent("play.example.net"))
        repeat(3) { bus.post(BlockMinedEvent(stone)) }
        // One sword with sharpness level 5, dropped as 1 item.
        bus.post(ItemDropEvent(class_1799(sword).apply { method_7978(sharpness, 5) }, 1))
        val before = printed.size
        bus.post(WorldLeaveEvent())
        TestHost.await { sentAfter(before) != null }
        val json = sentAfter(before)!!
        assertEquals("play.example.net", json["serverName"].asString)
        val mine = json["mine"].asJsonArray.map { it.asJsonObject }
        // Entries are not merged: three posts give three stone entries, and each is expected to be
        // 0 seconds old because they are sent right away.
        assertEquals(List(3) { "stone" to 0 }, mine.map { it["type"].asString to it["secondsAgo"].asInt })
        // secondsAgo is removed because its value depends on timing.
        val drop = json["drop"].asJsonArray.single().asJsonObject.apply { remove("secondsAgo") }
        assertEquals("""{"type":"diamond_sword","amount":1,"durability":1561,"enchantments":[{"type":"sharpness","level":5}]}""".parseJson(), drop)
    }

    @Test
    fun `the creative players ride on exactly one element of the largest list`() {
        val client = class_310.method_1551()
        val creative = class_742(GameProfile(UUID.randomUUID(), "Creative"))
        val survivor = class_742(GameProfile(UUID.randomUUID(), "Survivor"))
        // A local player and a world are installed so the collector can see other players; the one
        // named creative is listed with game mode field_9220 and the other with field_9215.
        client.field_1724 = class_746(GameProfile(UUID.fromString(TestHost.UUID), TestHost.USERNAME)).apply {
            field_3944.playerListEntries[creative.method_5667()] = class_640(class_1934.field_9220)
            field_3944.playerListEntries[survivor.method_5667()] = class_640(class_1934.field_9215)
        }
        // Both players are added to the world's player list.
        client.field_1687 = class_638().apply { players += listOf(creative, survivor) }
        try {
            repeat(2) { Mantle.eventBus.post(BlockMinedEvent(stone)) }
            Mantle.eventBus.post(BlockPlacedEvent(stone))
        } finally {
            // The world and local player are cleared here so other tests run without them.
            client.field_1687 = null
            client.field_1724 = null
        }
        val before = printed.size
        // Calling sendStatistics directly sends a report without a world leave.
        StatisticsManager.sendStatistics()
        val json = sentAfter(before)!!
        // Collects every element of every array in the report and keeps those that have
        // creativePlayers.
        val carriers = json.entrySet().filter { it.value.isJsonArray }.flatMap { it.value.asJsonArray }.filter { it.asJsonObject.has("creativePlayers") }
        // Two mines and one place make mine the largest list, with 2 entries, and exactly one
        // entry in the whole report carries creativePlayers.
        assertEquals(1, carriers.size)
        assertTrue(carriers[0] in json["mine"].asJsonArray)
        // Only the player with game mode field_9220 is listed, identified by its method_5845
        // value.
        assertEquals(listOf(creative.method_5845()), carriers[0].asJsonObject["creativePlayers"].asJsonArray.map { it.asString })
    }

    @Test
    fun `an empty collector sends nothing`() {
        val before = printed.size
        // After the reset nothing has been collected, so no "stats from" line appears.
        StatisticsManager.sendStatistics()
        assertEquals(null, sentAfter(before))
    }

    @Test
    fun `a killed mob is a pve kill with its armour and held item and a killed player is pvp`() {
        // The killed mob wears a helmet and holds a sword with sharpness 2, and the killer's item
        // is null.
        val mob = class_1309(zombie).apply {
            method_5673(class_1304.field_6169, class_1799(helmet))
            method_5673(class_1304.field_6173, class_1799(sword).apply { method_7978(sharpness, 2) })
        }
        Mantle.eventBus.post(EntityKillEvent(mob, null))
        // A player victim killed with a plain sword counts as one PVP kill.
        Mantle.eventBus.post(EntityKillEvent(class_742(GameProfile(UUID.randomUUID(), "Victim")), class_1799(sword)))
        val events = StatisticsManager.collector.peek()
        assertEquals(1, events[StatisticType.PVP_KILL]!!.size)
        // toDataEntity, given the collector, turns the recorded kill into the form that is
        // serialised.
        val kill = events[StatisticType.PVE_KILL]!!.single().toDataEntity(StatisticsManager.collector).toJson()
        // Each item lists type, amount, durability and enchantments; the unenchanted helmet has an
        // empty enchantments array.
        assertEquals(
            """{"type":"zombie","helmet":{"type":"iron_helmet","amount":1,"durability":165,"enchantments":[]},
            "holding":{"type":"diamond_sword","amount":1,"durability":1561,"enchantments":[{"type":"sharpness","level":2}]}}""".parseJson(),
            kill["entity"]
        )
    }

    @Test
    fun `two kills of the same mob or player in the same gear are the same event`() {
        // A new but identical sword each time, so the equality checked below cannot depend on
        // object identity.
        fun sword() = class_1799(sword).apply { method_7978(sharpness, 2) }
        val victim = class_742(GameProfile(UUID.randomUUID(), "Victim")).apply { method_5673(class_1304.field_6169, class_1799(helmet)) }
        // Each round kills a new zombie in the same gear and the same player victim, both with an
        // equal sword.
        repeat(2) {
            Mantle.eventBus.post(EntityKillEvent(class_1309(zombie).apply { method_5673(class_1304.field_6173, sword()) }, sword()))
            Mantle.eventBus.post(EntityKillEvent(victim, sword()))
        }
        for (kills in listOf(StatisticType.PVE_KILL, StatisticType.PVP_KILL).map { StatisticsManager.collector.peek()[it]!! }) {
            val (first, second) = kills.map { it.toDataEntity(StatisticsManager.collector) }
            // Matching kills must compare as 0 under DataEntity's ordering.
            assertEquals(0, first.compareTo(second))
        }
    }
}
