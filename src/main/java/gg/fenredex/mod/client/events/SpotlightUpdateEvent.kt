/*
 * Carries one StoreManager.StoreRotation, same shape as SpotlightResetEvent.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.StoreManager

data class SpotlightUpdateEvent(
    val rotation: StoreManager.StoreRotation
)
