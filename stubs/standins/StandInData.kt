// Stands in for the Mantle backend's database: users, cosmetics and spotlight from the data file.
package standins

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Instant

internal class StandInUser(val json: JsonObject) {
    val uuid = json.str("uuid")!!
    val id = uuid.replace("-", "").lowercase()
    val name = json.str("username")!!
    val skin = json.str("skin")
    /**
     * Gems and owned cosmetics change only in this in-memory object, for example when a purchase
     * succeeds. Nothing writes them back to the data file, unlike a real database, so they return
     * to the file's values whenever the data is loaded again.
     */
    var gems = json["gems"].asInt
    val owned = json["owned"].asJsonObject.entrySet().associateTo(LinkedHashMap()) { (id, at) -> id to Instant.parse(at.asString) }
    val equipped = json["equipped"].asJsonObject.entrySet().associate { (slot, id) -> slot to id.asString }
}

internal class StandInData(file: File) {
    val folder: File = file.absoluteFile.parentFile
    private val root = JsonParser.parseString(file.readText()).asJsonObject
    val jwtSecret: String = root.str("jwtSecret")!!
    val users = root["users"].asJsonArray.map { StandInUser(it.asJsonObject) }
    val cosmetics = root["cosmetics"].asJsonArray.map { it.asJsonObject }.associateBy { it.str("id")!! }
    val spotlight = root["spotlight"].asJsonObject.let { s -> listOf("daily", "weekly").map { s[it].asJsonArray.map { id -> id.asString } } }

    fun user(uuid: String) = users.firstOrNull { it.id == uuid.replace("-", "").lowercase() }

    fun userNamed(name: String) = users.firstOrNull { it.name.equals(name, ignoreCase = true) }

    fun cosmeticJson(id: String, base: String): JsonObject = cosmetics.getValue(id).deepCopy().apply {
        val dir = "$base/cosmetics/$id"
        remove("texture")
        remove("model")?.let { addProperty("modelUrl", "$dir/model.json") }
        addProperty("textureUrl", "$dir/texture.png")
        add("renderUrls", obj("small" to "$dir/texture.png", "large" to "$dir/texture.png"))
    }

    fun wardrobeJson(user: StandInUser, base: String) =
        user.owned.map { (id, at) -> cosmeticJson(id, base).apply { addProperty("dateAdded", at.toString()) } }

    fun userJson(user: StandInUser, base: String): JsonObject = user.json.deepCopy().apply {
        listOf("gems", "owned", "equipped").forEach { remove(it) }
        add("cosmetics", tree(user.equipped.map { (slot, id) -> obj("slot" to slot, "cosmetic" to cosmeticJson(id, base)) }))
        add("wallet", obj("gems" to user.gems))
    }
}
