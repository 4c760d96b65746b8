/*
 * A reusable callback that prints its fixed message through TesterEnvironment.
 */
package gg.fenredex.mod.utils

internal class TesterEnvironmentPrintIfTesterClosure(private val message: String) : () -> Unit {
    override fun invoke() {
        TesterEnvironment.print(message)
    }
}
