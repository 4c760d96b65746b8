// Stands in for Minecraft's client (class_310), session, options, window, input, interaction manager, network handler and player list.
package net.minecraft

import com.mojang.authlib.GameProfile
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

class class_310(private val session: class_320) : Executor {
    @JvmField var field_1755: class_437? = null
    @JvmField var field_1724: class_746? = null
    @JvmField var field_1687: class_638? = null
    @JvmField var field_1761: class_636? = null
    @JvmField val field_1690 = class_315()
    var currentServerEntry: class_642? = null
    var singleplayer = false
    private val textureManager = class_1060()
    private val bakedModelManager = class_1092()
    private val blockRenderManager = class_776()
    private val window = class_1041()
    private val tasks = ConcurrentLinkedQueue<Runnable>()
    @Volatile private var thread = Thread.currentThread()

    init {
        instance = this
    }

    fun method_1548() = session
    fun method_1531() = textureManager
    fun method_1554() = bakedModelManager
    fun method_1541() = blockRenderManager
    fun method_22683() = window
    fun method_1558() = currentServerEntry
    fun method_1542() = singleplayer
    fun method_1562() = field_1724?.field_3944
    fun method_1569() = Thread.currentThread() === thread

    override fun execute(task: Runnable) {
        tasks.add(task)
    }

    fun runTasks() {
        thread = Thread.currentThread()
        while (true) runCatching((tasks.poll() ?: return)::run).onFailure { it.printStackTrace() }
    }

    fun method_1507(screen: class_437?) {
        field_1755 = screen
        screen?.method_25423(this, window.method_4486(), window.method_4502())
    }

    fun method_1481(world: class_638) {
        field_1687 = world
    }

    fun method_18099(screen: class_437) {
        field_1687 = null
        field_1724 = null
        currentServerEntry = null
        singleplayer = false
        method_1507(screen)
    }

    companion object {
        private lateinit var instance: class_310
        @JvmStatic fun method_1551() = instance
    }
}

class class_320(private val username: String, private val uuid: String, private val accessToken: String) {
    fun method_1676() = username
    fun method_1673() = uuid
    fun method_1674() = accessToken
    fun method_1677() = GameProfile(runCatching {
        UUID.fromString(uuid.replaceFirst(Regex("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})"), "$1-$2-$3-$4-$5"))
    }.getOrNull(), username)
}

class class_315 {
    @JvmField var field_21840 = true
}

class class_642(@JvmField var field_3761: String)

class class_1041 {
    /**
     * Size and scale are fixed here (854 by 480 at scale 2, so 427 by 240 scaled); the game's
     * window reports its real size and chosen scale.
     */
    val width = 854
    val height = 480
    val scaleFactor = 2.0
    fun method_4480() = width
    fun method_4507() = height
    fun method_4486() = (width / scaleFactor).toInt()
    fun method_4502() = (height / scaleFactor).toInt()
}

class class_309 {
    fun method_1466(window: Long, key: Int, scancode: Int, action: Int, modifiers: Int) {}
}

class class_312 {
    /**
     * Both coordinates are always 0 here; the game's methods report where the cursor is.
     */
    fun method_1603() = 0.0
    fun method_1604() = 0.0
    fun method_1601(window: Long, button: Int, action: Int, mods: Int) {}
}

enum class class_1934 { field_9215, field_9220 }

class class_636 {
    private var gameMode = class_1934.field_9215
    fun method_2920() = gameMode
    fun method_2899(pos: class_2338) = false
}

class class_634 {
    val playerListEntries = HashMap<UUID, class_640>()
    fun method_2871(uuid: UUID) = playerListEntries[uuid]
}

class class_640(private val gameMode: class_1934) {
    fun method_2958() = gameMode
}
