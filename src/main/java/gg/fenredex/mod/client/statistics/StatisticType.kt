/*
 * Kinds of collected statistic, each with the short key used for it in JSON.
 */
package gg.fenredex.mod.client.statistics

enum class StatisticType(val jsonKey: String) {
    BLOCK_MINED("mine"),
    BLOCK_PLACED("build"),
    ITEM_DROP("drop"),
    ITEM_PICKUP("pickup"),
    ENCHANT("enchant"),
    PVE_KILL("pveKill"),
    PVP_KILL("pvpKill")
}
