/*
 * Gathers statistic events through a StatisticCollector, turns them into per-type entity lists,
 * and posts them as one JSON payload to the stats endpoint. initialize must run first, because it
 * creates the lateinit collector and registers world join and leave subscribers on the Mantle
 * event bus. sendStatistics takes a snapshot of the collector, clears it, and picks the largest
 * type list and an index into it. It then builds the JSON and sends it synchronously with the
 * shared OkHttp client.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.EventPriority
import dev.deftu.eventbus.EventSubscriber

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.getGameVersion
import gg.fenredex.mod.utils.SslLoader
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.withAuth

import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.floor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object StatisticsManager {

    /**
     * Gives each pool thread a distinct name; the first thread is numbered 1.
     */
    private val threadCount = AtomicInteger(0)
    /**
     * Scope backed by a scheduled pool of 12 threads, internal so other code in the module can
     * launch statistics work on it.
     */
    internal val statisticsScope = CoroutineScope(
        Executors.newScheduledThreadPool(12) { runnable ->
            Thread(runnable).apply { name = "Mantle Statistics Thread ${threadCount.incrementAndGet()}" }
        }.asCoroutineDispatcher()
    )
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var collector: StatisticCollector

    /**
     * Uses SslLoader's socket factory and trust manager; connect and read each wait up to five
     * minutes.
     */
    private val httpClient = OkHttpClient.Builder()
        .sslSocketFactory(SslLoader.ctx.socketFactory, SslLoader.trustManager)
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .addInterceptor {
            // Adds a User-Agent carrying the mod version to every request sent through this
            // client.
            val request = it.request().newBuilder()
                .addHeader("User-Agent", "Mantle Statistics/${MantleConstants.VERSION}")
                .build()
            it.proceed(request)
        }
        .build()

    internal var job: Job? = null

    fun initialize() {
        collector = StatisticCollector()
        collector.initialize()

        // Subscribes to world joins at normal priority
        val joinBus = Mantle.eventBus
        val joinSubscriber = EventSubscriber(joinBus, EventPriority.NORMAL, StatisticsManagerInitializeInlinedOnDefaultClosure())
        // computeIfAbsent creates the WorldJoinEvent subscriber list on first registration, so
        // later registrations append to the same list.
        joinBus.subscribers
            .computeIfAbsent(WorldJoinEvent::class.java, StatisticsManagerInitializeInlinedOnDefaultClosure2<WorldJoinEvent>(joinBus))
            .add(joinSubscriber)
        StatisticsManagerInitializeInlinedOnDefaultClosure3(joinBus, joinSubscriber)

        // Subscribes to world leaves at normal priority
        val leaveBus = Mantle.eventBus
        val leaveSubscriber = EventSubscriber(leaveBus, EventPriority.NORMAL, StatisticsManagerInitializeInlinedOnDefaultClosure4())
        leaveBus.subscribers
            .computeIfAbsent(WorldLeaveEvent::class.java, StatisticsManagerInitializeInlinedOnDefaultClosure5<WorldLeaveEvent>(leaveBus))
            .add(leaveSubscriber)
        StatisticsManagerInitializeInlinedOnDefaultClosure6(leaveBus, leaveSubscriber)
    }

    fun sendStatistics() {
        // The snapshot is read before reset, and reset happens before the request, so a failed
        // send does not put these events back.
        val rawEvents = collector.peek()
        collector.reset()

        val entities = collectEntities(rawEvents)
        // Creative players are merged across all types, with duplicates removed.
        val allCreativePlayers = entities.flatMap { it.creativePlayers }.distinct() // Collect all creative players

        // Null only when there are no types at all, because maxByOrNull returns null just for an
        // empty list.
        val largestEntityList = getLargestEntityList(entities)
        if (largestEntityList == null) {
            TesterEnvironment.printIfTester("No statistics to send.")
            return
        }

        val secretIdx = getSecretIndex(
            entities.flatMap { it.entities },
            largestEntityList
        )

        if (entities.isEmpty()) return

        val json = buildJsonObject {
            add("version", MantleConstants.VERSION)
            add("serverName", collector.currentServerName)
            add("minecraftVersion", getGameVersion())
            entities.forEach { entityCollection ->
                val isLargest = entityCollection.entities == largestEntityList
                add(entityCollection.type.jsonKey, buildJsonArray(
                    StatisticsManagerSendStatisticsJsonClosure1x1(
                        entityCollection,
                        isLargest,
                        largestEntityList,
                        secretIdx,
                        allCreativePlayers
                    )
                ))
            }
        }

        TesterEnvironment.runIfTester(StatisticsManagerSendStatisticsClosure(json))

        // execute blocks the calling thread until a response arrives or a timeout. A null stored
        // JWT throws before the request is built.
        val response = httpClient.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/stats")
                .withAuth(AuthenticationManager.storedJwt!!)
                .post(
                    json.toString()
                        .toRequestBody(
                            "application/json".toMediaType()
                        )
                )
                .build()
        ).execute()

        TesterEnvironment.runIfTester {
            val code = response.code
            val body = response.body?.string()
            TesterEnvironment.print("Response from stats server: ($code | $body)")
        }
        // Closing releases the connection; the tester branch reads the body before this point.
        response.close()
    }

    /**
     * One result per statistic type: each event becomes a DataEntity through the collector, and
     * creative players are de-duplicated within the type.
     */
    private fun collectEntities(rawEvents: Map<StatisticType, List<StatisticEvent<*>>>): List<DataEntityCollectionResult> {
        return rawEvents.map { (type, events) ->
            DataEntityCollectionResult(
                type,
                events.map {
                    it.toDataEntity(collector)
                },
                events.flatMap { it.creativePlayers }.distinct()
            )
        }
    }

    private fun getLargestEntityList(entities: List<DataEntityCollectionResult>): List<DataEntity>? {
        val largestList = entities.maxByOrNull { it.entities.size } ?: return null
        // Ties on size go to the lexicographically smallest jsonKey. For example, two types with 3
        // entities keyed "blocks" and "kills" pick "blocks".
        return entities.filter { it.entities.size == largestList.entities.size }.minByOrNull { it.type.jsonKey }?.entities
    }

    // Index derived from the total entity count, wrapped to the size of the given list
    private fun getSecretIndex(allEvents: List<DataEntity>, entities: List<DataEntity>): Int {
        // Example: 10 entities in total and a largest list of 4 give floor(173.2) = 173, and 173 %
        // 4 = 1. If the list is empty, % 0 yields NaN, which toInt turns into 0.
        return (floor(allEvents.size * 17.32) % entities.size).toInt()
    }

    /**
     * Groups one statistic type with its converted entities and its distinct creative player
     * UUIDs.
     */
    internal data class DataEntityCollectionResult(
        val type: StatisticType,
        val entities: List<DataEntity>,
        val creativePlayers: List<UUID>
    )

}
