/*
 * The common shape of a cosmetic: metadata, price, rarity and render URLs, plus a class_2960
 * derived from the string "mantle" and a path built from the id prefix and the id.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.Rarity
import net.minecraft.class_2960
import java.time.Instant

interface BaseCosmetic {
    val type: String
    val id: String
    val name: String
    val creator: String?
    val textureUrl: String
    val dateCreated: Instant
    val price: Int?
    val rarity: Rarity
    val renderUrls: CosmeticRenders

    val idPrefix: String
        get() = type

    val identifier: class_2960
        get() = class_2960("mantle", "cosmetics/$idPrefix-$id")
}
