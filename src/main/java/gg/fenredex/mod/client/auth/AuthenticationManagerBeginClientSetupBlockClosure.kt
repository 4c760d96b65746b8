/*
 * A no-argument callback with an empty body.
 */
package gg.fenredex.mod.client.auth

internal object AuthenticationManagerBeginClientSetupBlockClosure : () -> Unit {
    override fun invoke() {
    }
}
