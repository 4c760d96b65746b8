/*
 * User profile record; only cosmetics is var, so the equipped list can be replaced after
 * construction.
 */
package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.cosmetics.EquippedCosmetic

data class UserEntity(
    val uuid: String,
    val username: String,
    val skin: String?,
    val slim: Boolean,
    var cosmetics: List<EquippedCosmetic>,
    val wallet: WalletEntity?,
    val onboardingComplete: Boolean?,
)
