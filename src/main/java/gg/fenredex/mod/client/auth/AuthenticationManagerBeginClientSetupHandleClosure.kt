/*
 * A no-argument callback with an empty body.
 */
package gg.fenredex.mod.client.auth

internal object AuthenticationManagerBeginClientSetupHandleClosure : () -> Unit {
    override fun invoke() {
    }
}
