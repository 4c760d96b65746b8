/*
 * Records one wardrobe model as an immutable value: the ten BaseWardrobeItem properties it shares
 * with capes, plus its own modelUrl, attachment and offset.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.CosmeticRenders
import gg.fenredex.mod.client.cosmetics.ModelAttachment
import gg.fenredex.mod.client.cosmetics.ModelOffset
import gg.fenredex.mod.client.utils.Rarity
import java.time.Instant

/**
 * Generated equality spans all thirteen properties, so entries that share an id but differ in
 * offset compare unequal.
 */
data class WardrobeModel(
    override val type: String,
    override val id: String,
    override val name: String,
    override val creator: String?,
    override val textureUrl: String,
    override val dateCreated: Instant,
    override val price: Int?,
    override val rarity: Rarity,
    override val renderUrls: CosmeticRenders,
    override val dateAdded: Instant,

    val modelUrl: String,
    val attachment: ModelAttachment,
    val offset: ModelOffset
) : BaseWardrobeItem
