// Stands in for Fabric Loader's FabricLoader, ModContainer and Version: the mods are the fabric.mod.json files on the classpath.
package net.fabricmc.loader.api

import com.google.gson.JsonParser
import net.fabricmc.loader.api.metadata.ModMetadata
import java.nio.file.Path
import java.util.Optional

class FabricLoader private constructor() {
    private val mods = javaClass.classLoader.getResources("fabric.mod.json").toList()
        .map { ModContainer(ModMetadata(JsonParser.parseString(it.readText()).asJsonObject)) }
        .associateBy { it.getMetadata().getId() }

    fun isDevelopmentEnvironment() = System.getProperty("fabric.development").toBoolean()
    fun isModLoaded(id: String) = id in mods
    fun getGameDir(): Path = Path.of(System.getProperty("user.dir"))
    fun getConfigDir(): Path = getGameDir().resolve("config")
    fun getModContainer(id: String): Optional<ModContainer> = Optional.ofNullable(mods[id])

    companion object {
        private val loader by lazy { FabricLoader() }
        @JvmStatic fun getInstance() = loader
    }
}

class ModContainer(private val metadata: ModMetadata) {
    fun getMetadata() = metadata
}

fun interface Version {
    fun getFriendlyString(): String
}
