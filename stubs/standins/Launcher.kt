// Stands in for the Minecraft launcher and Fabric Loader: builds the client, runs the mod's client entrypoint, then the main-thread loop.
package standins

import com.google.gson.JsonParser
import net.fabricmc.api.ClientModInitializer
import net.minecraft.class_310
import net.minecraft.class_320
import net.minecraft.class_442

fun main(args: Array<String>) {
    fun arg(name: String) = args.toList().zipWithNext().firstOrNull { it.first == "--$name" }?.second
    val client = class_310(class_320(arg("username") ?: "Player", arg("uuid") ?: "", arg("accessToken") ?: ""))
    val mod = JsonParser.parseString(Thread.currentThread().contextClassLoader.getResource("fabric.mod.json")!!.readText()).asJsonObject
    // Only the first client entrypoint runs; Fabric Loader runs every listed one.
    val entry = mod["entrypoints"].asJsonObject["client"].asJsonArray[0].let { if (it.isJsonObject) it.asJsonObject["value"] else it }.asString
    val type = Class.forName(entry)
    val initializer = runCatching { type.getField("INSTANCE").get(null) }.getOrElse { type.getDeclaredConstructor().newInstance() }
    (initializer as ClientModInitializer).onInitializeClient()
    client.method_1507(class_442())
    while (true) {
        client.runTasks()
        Thread.sleep(50)
    }
}
