// Stands in for Fabric Loader's FabricLoader: the mods are the fabric.mod.json files on the classpath.
package net.fabricmc.loader.api

import com.google.gson.JsonParser

class FabricLoader private constructor() {
    private val mods = javaClass.classLoader.getResources("fabric.mod.json").toList()
        .map { JsonParser.parseString(it.readText()).asJsonObject["id"].asString }
        .toSet()

    fun isDevelopmentEnvironment() = System.getProperty("fabric.development").toBoolean()
    /**
     * Only ids from fabric.mod.json files count here. Fabric Loader also reports built-in mods
     * such as minecraft and java as loaded.
     */
    fun isModLoaded(id: String) = id in mods

    companion object {
        private val loader by lazy { FabricLoader() }
        @JvmStatic fun getInstance() = loader
    }
}
