/*
 * Small helpers that read state from class_310.method_1551() for threading, textures, screens,
 * players, the server name and an options flag.
 */
package gg.fenredex.mod.client.utils

import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_310

fun executeOnMainThread(block: () -> Unit) {
    val client = class_310.method_1551()
    // Runs block immediately when method_1569 is true; otherwise passes it to execute.
    if (client.method_1569()) block() else client.execute(block)
}

fun class_2960.isTexturePresent(): Boolean = class_310.method_1551().method_1531().method_34590(this, null) != null

fun isInScreen(): Boolean = class_310.method_1551().field_1755 != null

val otherPlayers: List<class_1657>
    get() {
        val client = class_310.method_1551()
        // Excludes field_1724 by identity; a null field_1687 yields an empty list.
        return client.field_1687?.method_18456()?.filter { it !== client.field_1724 } ?: emptyList()
    }

fun resolveServerName(): String {
    val client = class_310.method_1551()
    return if (client.method_1542()) "Singleplayer" else client.method_1558()?.field_3761 ?: "Main Menu"
}

fun setRealmsGuiDisabled(disabled: Boolean) {
    // Stores the negation, so passing true writes false.
    class_310.method_1551().field_1690.field_21840 = !disabled
}
