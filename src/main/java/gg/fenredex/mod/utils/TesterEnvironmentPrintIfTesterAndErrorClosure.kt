/*
 * Deferred call that passes the captured message to TesterEnvironment.print.
 */
package gg.fenredex.mod.utils

internal class TesterEnvironmentPrintIfTesterAndErrorClosure(private val message: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print(message)
    }
}
