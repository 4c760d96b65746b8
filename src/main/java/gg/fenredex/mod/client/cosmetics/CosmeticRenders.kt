/*
 * Holds optional small and large render strings for a cosmetic.
 */
package gg.fenredex.mod.client.cosmetics

data class CosmeticRenders(val small: String?, val large: String?)
