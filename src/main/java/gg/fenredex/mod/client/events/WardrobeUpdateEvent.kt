/*
 * An event carrying the full wardrobe list; StoreItemComponent recomputes ownership from it.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.BaseWardrobeItem

data class WardrobeUpdateEvent(val items: List<BaseWardrobeItem>)
