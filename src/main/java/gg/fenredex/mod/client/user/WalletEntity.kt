/*
 * Wallet record holding a single gem count as an Int.
 */
package gg.fenredex.mod.client.user

data class WalletEntity(
    val gems: Int
)
