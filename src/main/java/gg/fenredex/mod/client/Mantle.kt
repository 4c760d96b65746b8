/*
 * Starts the mod through a fixed chain of steps and holds the state that the rest of the client
 * reads. The chain runs in this order: preInitialize, then preInitializeFonts, then initialize,
 * then initializeScreenExtensions, then initializeEventListeners. Each stage times itself with a
 * Stopwatch and logs the milliseconds. The account-dependent services are started from a block
 * handed to AuthenticationManager.ifOrWhenAuthenticated. A keyboard listener on eventBus builds a
 * Markdown debug report, copies it to the clipboard and reads the shared flags and managers.
 */
package gg.fenredex.mod.client

import com.google.common.base.Stopwatch
import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.bus
import dev.deftu.eventbus.on
import gg.essential.elementa.font.FontProvider
import gg.essential.universal.UDesktop
import gg.essential.universal.UKeyboard
import gg.essential.universal.UMinecraft
import gg.essential.universal.UScreen
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.dev.MantleDev
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.impl.EventPropagator
import gg.fenredex.mod.client.gui.CustomFontProvider
import gg.fenredex.mod.client.gui.extensions.IndicatorExtension
import gg.fenredex.mod.client.gui.extensions.ScreenExtension
import gg.fenredex.mod.client.gui.extensions.StartupPopupExtension
import gg.fenredex.mod.client.gui.extensions.StoreWardrobeExtension
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.statistics.StatisticsManager
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.asMillis
import gg.fenredex.mod.client.utils.gamemode.UGameMode
import gg.fenredex.mod.client.utils.isInScreen
import gg.fenredex.mod.client.utils.otherPlayers
import gg.fenredex.mod.client.utils.resolveServerName
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.getGameVersion
import gg.fenredex.mod.utils.hasEssential
import gg.fenredex.mod.utils.hasOptifine
import net.minecraft.class_433
import net.minecraft.class_442
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import java.net.URI

object Mantle {
    @JvmStatic
    val logger: Logger = LogManager.getLogger()

    @JvmStatic
    val eventBus: EventBus = bus { }

    /**
     * Whether the current user is playing a cracked client.
     */
    var isCrackedUser: Boolean = false
        /**
         * Only preInitialize sets this, and only when the local profile reports isCracked.
         * Otherwise it stays false, and it is reported in the debug text either way.
         */
        private set

    /**
     * The local player's [UserEntity] instance.
     */
    lateinit var selfUser: UserEntity
        /**
         * Reading this before setSelfUser has run throws UninitializedPropertyAccessException, so
         * callers should check hasSelfUser first.
         */
        private set

    /**
     * A font provider that loads the bahnschrift font.
     */
    @JvmStatic
    lateinit var bahnschriftFontProvider: FontProvider
        /**
         * This is assigned only inside preInitializeFonts. Reading it before preInitialize has
         * reached that step throws.
         */
        private set

    /**
     * This is the single public entry point, and it runs every later stage itself.
     * TesterEnvironment, KeyBindManager and MantleDev are set up before the cracked check, so they
     * run for every profile.
     */
    fun preInitialize() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Pre-initializing Mantle v${MantleConstants.VERSION}...")
        TesterEnvironment.initialize()
        KeyBindManager.initialize()
        MantleDev.maybeSetupDev()
        // Cracked profiles never call beginAuthentication here. They only set isCrackedUser.
        if (!GameProfileWrapper.localProfile.isCracked) {
            logger.info("Starting authentication process...")
            AuthenticationManager.beginAuthentication()
        } else {
            logger.info("User is playing cracked Minecraft, not authentication.")
            isCrackedUser = true
        }

        // The stopwatch is stopped before the fonts and initialize run, so the logged time covers
        // only the steps above. The `also` block logs the time and passes the stopwatch through
        // unchanged.
        stopwatch.stop().also { logger.info("Pre-initialization took ${it.asMillis()}ms!") }
        preInitializeFonts()
        initialize()
    }

    private fun preInitializeFonts() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Pre-initializing Mantle fonts")

        val provider = CustomFontProvider("/assets/mantle/fonts/bahnschrift.TTF")
        // The provider is pre-initialized before it is stored, so the field never holds an
        // unprepared provider. If preInitialize throws, the field stays uninitialized.
        provider.preInitialize()

        bahnschriftFontProvider = provider
        stopwatch.stop().also { logger.info("Font pre-initialization took ${it.asMillis()}ms!") }
    }

    private fun initialize() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Initializing Mantle v${MantleConstants.VERSION}...")
        // EventPropagator and NotificationManager are set up before any listener below is
        // registered. The keyboard handler pushes to NotificationManager.
        EventPropagator.initialize()
        NotificationManager.initialize()
        stopwatch.stop().also { logger.info("Initialization took ${it.asMillis()}ms!") }
        // The logged initialization time excludes screen extensions and listeners. The screen
        // extensions log their own timing.
        initializeScreenExtensions()
        initializeEventListeners()
    }

    private fun initializeScreenExtensions() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Initializing screen extensions...")

        // Each call pairs a screen class with an extension class. class_442 receives three
        // extensions and class_433 receives two. StartupPopupExtension is attached only to
        // class_442.
        ScreenExtension.register(class_442::class.java, StartupPopupExtension::class.java)
        ScreenExtension.register(class_442::class.java, IndicatorExtension::class.java)
        ScreenExtension.register(class_442::class.java, StoreWardrobeExtension::class.java)
        ScreenExtension.register(class_433::class.java, IndicatorExtension::class.java)
        ScreenExtension.register(class_433::class.java, StoreWardrobeExtension::class.java)

        stopwatch.stop().also { logger.info("Screen extensions initialization took ${it.asMillis()}ms!") }
    }

    private fun initializeEventListeners() {
        // CORE services - start immediately when user authenticates
        AuthenticationManager.ifOrWhenAuthenticated {
            val stopwatch = Stopwatch.createStarted()
            logger.info("User authenticated, initializing gated features...")
            LocalConnectionManager.initialize()
            ServerSessionManager.initialize()
            CosmeticRegistry.initialize()
            UserCacheManager.initialize()
            WalletManager.initialize()
            WardrobeCacheManager.initialize()
            StoreManager.initialize()
            StatisticsManager.initialize()
            stopwatch.stop().also { logger.info("Initialization of gated features took ${it.asMillis()}ms!") }
        }

        eventBus.on<UserUpdateEvent> { }

        // Copies debug info to the clipboard on Ctrl+Shift+M in the pause menu
        eventBus.on<KeyboardInputEvent> {
            // Only key releases pass this check, so holding the combination produces one report on
            // release rather than one per press.
            if (action != KeyboardAction.RELEASE) {
                return@on
            }

            val inScreen = isInScreen()
            val inPauseScreen = UScreen.currentScreen is class_433
            val keyPressed = code == UKeyboard.KEY_M
            val modifierPressed = modifiers.ctrl && modifiers.shift
            // All four conditions must hold. For example, releasing M with Ctrl and Shift down
            // while a class_433 screen is open copies the report. Releasing M with only Ctrl, or
            // doing it on another screen, does nothing.
            if (inScreen && inPauseScreen && keyPressed && modifierPressed) {
                logger.info("Copying debug info to clipboard...")
                val debugInfo = buildString {
                    append("## Account").append('\n')
                    append("**Username:** ").append(UMinecraft.getMinecraft().method_1548().method_1676()).append('\n')
                    append("**UUID:** ").append(GameProfileWrapper.localProfile.id).append('\n')
                    append("**Mod Authenticated:** ").append(AuthenticationManager.isAuthenticated().toText()).append('\n')
                    append("**App Connected:** ").append(LocalConnectionManager.isConnected.toText()).append('\n')
                    append("**Cracked Status:** ").append(isCrackedUser.toText()).append('\n')
                    append("## Instance").append('\n')
                    append("**Version:** ").append(getGameVersion()).append('\n')
                    append("**Server Name:** ").append(resolveServerName()).append('\n')
                    append("**Mod Version:** ").append(MantleConstants.VERSION).append('\n')
                    append("## Session").append('\n')
                    append("**Gamemode:** ").append(UGameMode.getCurrentGameMode().humanReadableName).append('\n')
                    append("**Is with Creative Players:** ")
                        .append(UGameMode.toGameModes(otherPlayers).any { it.isCreative }.toText()).append('\n')
                    append("## Compatibility Checklist").append('\n')
                    append("**Optifine:** ").append(hasOptifine().toText()).append('\n')
                    append("**Essential:** ").append(hasEssential().toText()).append('\n')
                }
                // The report is placed on the clipboard before the notification is pushed.
                UDesktop.setClipboardString(debugInfo)
                NotificationManager.push(Notification("Debug Info Copied", "Copied debug info to your clipboard!", 10000))
            }
        }
    }

    /**
     * Catching Throwable means a failure to open the browser is only logged and never reaches the
     * caller.
     */
    fun openDownloadPage() {
        try {
            val uri = URI.create("https://downloads.example/download")
            UDesktop.browse(uri)
        } catch (t: Throwable) {
            logger.error("Failed to open download page", t)
        }
    }

    /**
     * This can be called any number of times, and each call replaces the previous user. After the
     * first call, hasSelfUser returns true.
     */
    fun setSelfUser(newUser: UserEntity) {
        selfUser = newUser
    }

    fun hasSelfUser(): Boolean {
        // It checks the lateinit state through a property reference, so it never triggers the
        // uninitialized-access exception.
        return ::selfUser.isInitialized
    }

    /**
     * Booleans become backtick-wrapped YES or NO, matching the Markdown headings and bold labels
     * used in the debug report.
     */
    private fun Boolean.toText(): String {
        return if (this) {
            "`YES`"
        } else {
            "`NO`"
        }
    }
}
