/*
 * Writes the purchased cosmetic's id into the given JSON object under the key id.
 */
package gg.fenredex.mod.client.user

import com.google.gson.JsonObject
import gg.fenredex.mod.client.cosmetics.BaseCosmetic

internal class StoreManagerMakePurchaseResponseClosure(private val item: BaseCosmetic) : (JsonObject) -> Unit {
    override fun invoke(json: JsonObject) {
        json.addProperty("id", item.id)
    }
}
