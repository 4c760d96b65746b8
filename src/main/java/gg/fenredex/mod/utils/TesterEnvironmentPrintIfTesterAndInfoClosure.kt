/*
 * Deferred call that prints the captured message through TesterEnvironment.print.
 */
package gg.fenredex.mod.utils

internal class TesterEnvironmentPrintIfTesterAndInfoClosure(private val message: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print(message)
    }
}
