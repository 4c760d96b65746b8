/*
 * Deferred call that passes its captured message on to TesterEnvironment.print.
 */
package gg.fenredex.mod.utils

internal class TesterEnvironmentPrintIfTesterAndWarnClosure2(private val message: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print(message)
    }
}
