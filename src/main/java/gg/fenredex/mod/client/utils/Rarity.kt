/*
 * Five rarity tiers, declared in order from COMMON up to LEGENDARY.
 */
package gg.fenredex.mod.client.utils

enum class Rarity { COMMON, UNCOMMON, RARE, EPIC, LEGENDARY }
