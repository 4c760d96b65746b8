/*
 * A cosmetic that also carries the Instant it was added.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import java.time.Instant

interface BaseWardrobeItem : BaseCosmetic {
    val dateAdded: Instant
}
