// Stands in for Mojang's javabridge GameVersion.
package com.mojang.bridge.game

fun interface GameVersion {
    /**
     * This stub declares only getName, while javabridge's GameVersion declares more members.
     */
    fun getName(): String
}
