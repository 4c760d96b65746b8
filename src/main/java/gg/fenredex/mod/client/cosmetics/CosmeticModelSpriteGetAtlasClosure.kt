/*
 * A callback that prints a tester diagnostic saying the atlas lookup falls back to the block
 * atlas.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.utils.TesterEnvironment

internal object CosmeticModelSpriteGetAtlasClosure : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print("CosmeticModelSprite#getAtlasId() falls back to the block atlas")
    }
}
