/*
 * Pairs a cosmetic with the name of the slot it is equipped in.
 */
package gg.fenredex.mod.client.cosmetics

data class EquippedCosmetic(val slot: String, val cosmetic: BaseCosmetic)
