/*
 * Game-mode enum with display names, resolved either for the local player or for a list of
 * players.
 */
package gg.fenredex.mod.client.utils.gamemode

import net.minecraft.class_1657
import net.minecraft.class_1934
import net.minecraft.class_310

enum class UGameMode(val humanReadableName: String) {
    SURVIVAL("Survival"), CREATIVE("Creative"), ADVENTURE("Adventure"), SPECTATOR("Spectator"), UNKNOWN("Unknown");

    val isCreative: Boolean
        get() = this == CREATIVE

    companion object {
        /**
         * Maps by ordinal, so ordinal 1 becomes CREATIVE; a null mode gives UNKNOWN.
         */
        private fun of(mode: class_1934?) = if (mode == null) UNKNOWN else entries[mode.ordinal]

        fun getCurrentGameMode(): UGameMode = of(class_310.method_1551().field_1761?.method_2920())

        fun toGameModes(players: List<class_1657>): List<UGameMode> {
            val handler = class_310.method_1551().method_1562()
            // The output matches the input order one to one, with UNKNOWN wherever the handler or
            // a player's entry is missing.
            return players.map { of(handler?.method_2871(it.method_5667())?.method_2958()) }
        }
    }
}
