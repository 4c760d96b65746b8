// Stands in for Fabric Loader's ModMetadata, read from a fabric.mod.json.
package net.fabricmc.loader.api.metadata

import com.google.gson.JsonObject
import net.fabricmc.loader.api.Version

class ModMetadata(private val json: JsonObject) {
    fun getId(): String = json["id"].asString
    fun getVersion() = Version { json["version"].asString }
}
