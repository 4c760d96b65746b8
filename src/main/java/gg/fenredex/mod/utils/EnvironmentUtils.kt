/*
 * Environment queries for the game version, loader mode, loaded mods and modpack file, plus UUID
 * parsing.
 */
package gg.fenredex.mod.utils

import gg.fenredex.mod.MantleConstants
import java.io.File
import java.util.UUID
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_155

/**
 * Inserts dashes in an 8-4-4-4-12 pattern when the length is 32; other lengths go straight to
 * UUID.fromString, which throws if the text is invalid.
 */
fun String.uuidWithDashes(): UUID = UUID.fromString(
    if (length == 32) "${substring(0, 8)}-${substring(8, 12)}-${substring(12, 16)}-${substring(16, 20)}-${substring(20)}" else this
)

fun getGameVersion(): String = class_155.method_16673().getName()

fun isDevelopmentEnvironment(): Boolean = FabricLoader.getInstance().isDevelopmentEnvironment()

fun hasOptifine(): Boolean = FabricLoader.getInstance().isModLoaded("optifabric")

fun hasEssential(): Boolean = FabricLoader.getInstance().isModLoaded("essential")

/**
 * Returns null if the file is missing, is not a regular file, or is blank after trimming.
 */
fun readModpackId(): String? = File(MantleConstants.modDirectory, "modpack.txt").takeIf { it.isFile }?.readText()?.trim()?.ifEmpty { null }
