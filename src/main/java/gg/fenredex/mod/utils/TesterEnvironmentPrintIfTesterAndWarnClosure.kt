/*
 * Deferred call that hands the captured message to TesterEnvironment.print.
 */
package gg.fenredex.mod.utils

internal class TesterEnvironmentPrintIfTesterAndWarnClosure(private val message: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print(message)
    }
}
