/*
 * Each call builds a new log file path in TesterEnvironment's directory, named with the current
 * time in its date format, without creating the file.
 */
package gg.fenredex.mod.utils

import java.io.File
import java.time.OffsetDateTime

internal object TesterEnvironmentTesterLogFileClosure2 : () -> File {
    override fun invoke(): File {
        return File(TesterEnvironment.directory, "mantle-tester-${OffsetDateTime.now().format(TesterEnvironment.dateTimeFormatter)}.log")
    }
}
