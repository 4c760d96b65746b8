/*
 * A no-argument callback with an empty body.
 */
package gg.fenredex.mod.client.cosmetics

internal object LoadedCosmeticLoadClosure : () -> Unit {
    override fun invoke() {}
}
