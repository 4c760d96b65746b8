/*
 * ensure starts the servers, points the mod's system properties at their URLs and port, enables
 * tester mode, builds the client with a fixed test profile, initialises the mod, and blocks until
 * authentication and a server session both exist. Every test class calls ensure first, and repeat
 * calls return immediately. await is the shared polling helper: it runs queued client tasks
 * between checks, so work scheduled on the client thread moves forward while a test waits.
 */
package gg.fenredex.mod

import gg.fenredex.mod.client.MantleClient
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.sse.ServerSessionManager
import java.nio.file.Files
import net.minecraft.class_310
import net.minecraft.class_320
import standins.StandInServers

// Starts the stand-in servers and the mod once per test JVM, as the launcher does
object TestHost {
    const val USERNAME = "Fenn"
    const val UUID = "537f9df0-1340-4c07-8382-9365695d750e"

    lateinit var servers: StandInServers
        private set
    private var started = false

    @Synchronized
    fun ensure() {
        if (started) return
        // The flag is set before the setup steps, so if any step throws, later calls return at
        // once instead of retrying.
        started = true
        servers = StandInServers().also { it.start() }
        System.setProperty("user.dir", Files.createTempDirectory("mantle-test").toString())
        System.setProperty("mantle.baseurl", servers.backendUrl)
        System.setProperty("mantle.sessionserver", servers.sessionServerUrl)
        System.setProperty("mantle.localserver.uri", servers.desktopUri)
        System.setProperty("mantle.localserver.port", servers.desktopPort.toString())
        System.setProperty("mantle.tester", "true")
        // The UUID is passed with its dashes removed, so the 36-character form becomes 32
        // characters.
        class_310(class_320(USERNAME, UUID.replace("-", ""), "test-access-token"))
        MantleClient().onInitializeClient()
        // Setup finishes only when both conditions hold, or fails after await's default 10 000 ms.
        await { AuthenticationManager.isAuthenticated() && ServerSessionManager.hasSession() }
    }

    fun runTasks() = class_310.method_1551().runTasks()

    /**
     * Each failed check runs pending client tasks and then sleeps 20 ms; with the default 10 000
     * ms this allows roughly 500 polls before check throws "Timed out waiting".
     */
    fun await(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting" }
            runTasks()
            Thread.sleep(20)
        }
    }
}
