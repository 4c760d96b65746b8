// Stands in for the servers the mod talks to (Mantle backend, Mojang session server, desktop app), as one program.
package standins

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StandInServers(
    dataFile: File = File("stubs/standins/data/backend.json"),
    backendPort: Int = 0,
    sessionPort: Int = 0,
    desktopPort: Int = 0
) {
    private val ports = listOf(backendPort, sessionPort, desktopPort)
    private val lines = CopyOnWriteArrayList<String>()
    val printed: List<String> get() = lines
    private val pool = Executors.newCachedThreadPool { Thread(it, "stand-in server").apply { isDaemon = true } }
    private val data = StandInData(dataFile)
    private val session = SessionServerStandIn(data, ::print)
    private val backend = BackendStandIn(data, session, ::print)
    private val desktop = DesktopAppStandIn(backend::issued, ::print)

    val backendUrl: String get() = backend.url
    val sessionServerUrl: String get() = session.url
    val desktopUri = "ws://127.0.0.1"
    val desktopPort: Int get() = desktop.port

    fun start() {
        session.start(ports[1], pool)
        backend.start(ports[0], pool)
        desktop.start(ports[2])
    }

    fun stop() {
        desktop.stop()
        backend.stop()
        session.stop()
        pool.shutdownNow()
    }

    fun command(line: String) {
        val words = line.trim().split(' ', limit = 2)
        when (words[0]) {
            "spotlight_reset" -> backend.resetSpotlight()
            "notification" -> backend.notification(words.getOrElse(1) { "" })
            "rotate_key" -> backend.rotateKey()
            "" -> Unit
            else -> print("[backend] unknown command: $line")
        }
    }

    private fun print(line: String) {
        lines += line
        println(line)
    }
}

fun main(args: Array<String>) {
    fun arg(name: String) = args.indexOf("--$name").takeIf { it >= 0 }?.let { args.getOrNull(it + 1) }
    val servers = StandInServers(
        File(arg("data") ?: "stubs/standins/data/backend.json"),
        arg("backend-port")?.toInt() ?: 8080,
        arg("session-port")?.toInt() ?: 8081,
        arg("desktop-port")?.toInt() ?: 52150
    )
    servers.start()
    println(
        "-Dmantle.baseurl=${servers.backendUrl} -Dmantle.sessionserver=${servers.sessionServerUrl} " +
            "-Dmantle.localserver.uri=${servers.desktopUri} -Dmantle.localserver.port=${servers.desktopPort}"
    )
    generateSequence(::readLine).forEach(servers::command)
    Thread.sleep(Long.MAX_VALUE)
}
