/*
 * Manages a tester log file. initialize runs once, and when testerMode is on it deletes old tester
 * logs and then writes an environment summary. The print methods append lines to testerLogFile,
 * and print adds a timestamp. The paired methods also send each message to a log4j Logger. Methods
 * without IfTester always write the file, while the IfTester variants gate only the file write on
 * testerMode, and their logger call runs either way.
 */
package gg.fenredex.mod.utils

import com.google.common.base.Stopwatch
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.utils.asMillis
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object TesterEnvironment {
    /**
     * Recomputed on each read: creates the Logs folder under the mod directory if it is missing,
     * and throws IllegalStateException if mkdirs fails.
     */
    internal val directory: File
        get() = File(MantleConstants.modDirectory, "Logs").also {
            if (!it.exists() && !it.mkdirs()) {
                throw IllegalStateException("Could not create logs directory!")
            }
        }

    /**
     * Formats as yyyy-MM-dd HH-mm-ss, with hyphens in the time part; print uses it for the
     * bracketed prefix.
     */
    internal val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss")

    private val logger = LogManager.getLogger("Mantle Tester Environment")

    private var initialized = false

    fun initialize() {
        if (initialized) {
            return
        }
        // Set before the testerMode check, so a call made while tester mode is off still turns any
        // later call into a no-op.
        initialized = true
        if (!MantleConstants.testerMode) {
            logger.info("Tester environment not enabled!")
            return
        }

        // Old files are pruned before printTestInfo appends this run's summary to testerLogFile.
        cleanTesterLogs()
        printTestInfo()
    }

    private fun cleanTesterLogs() {
        val timer = Stopwatch.createStarted()
        logger.info("Cleaning tester logs...")
        // listFiles gives null if the folder can't be listed, and then nothing is deleted.
        directory.listFiles()?.forEach {
            // Deletes only files named mantle-tester-* that were last modified more than three
            // days ago; the cutoff is recomputed from the current time for each file.
            if (it.nameWithoutExtension.startsWith("mantle-tester-") && it.lastModified() < OffsetDateTime.now().minusDays(3).toInstant().toEpochMilli()) {
                if (it.delete()) {
                    logger.info("Deleted old tester log file: ${it.name}")
                } else {
                    logger.warn("Could not delete old tester log file: ${it.name}")
                }
            }
        }
        logger.info("Tester logs cleaned in ${timer.stop().asMillis()}ms!")
    }

    @JvmStatic
    val testerLogFile: File by lazy(TesterEnvironmentTesterLogFileClosure2)

    fun runIfTester(block: () -> Unit) {
        if (MantleConstants.testerMode) {
            block()
        }
    }

    fun printClean(message: String) {
        // Creates the file on the first write; each call then appends one line.
        if (!testerLogFile.exists()) {
            testerLogFile.createNewFile()
        }
        testerLogFile.appendText(message + "\n")
    }

    /**
     * Prints a message to a file.
     * Also prepends time information to the message.
     */
    fun print(message: String) {
        printClean("[${OffsetDateTime.now().format(dateTimeFormatter)}] $message")
    }

    /**
     * runIfTester executes the closure built from the message only when testerMode is true.
     */
    fun printIfTester(message: String) = runIfTester(TesterEnvironmentPrintIfTesterClosure(message))

    fun printAndInfo(logger: Logger, message: String) {
        print(message)
        logger.info(message)
    }

    /**
     * runIfTester returns Unit either way, so the also block logs at info level even when tester
     * mode is off.
     */
    fun printIfTesterAndInfo(logger: Logger, message: String) = runIfTester(TesterEnvironmentPrintIfTesterAndInfoClosure(message)).also {
        logger.info(message)
    }

    fun printAndWarn(logger: Logger, message: String) {
        // The file write comes first and is not gated on testerMode.
        print(message)
        logger.warn(message)
    }

    fun printAndWarn(logger: Logger, message: String, t: Throwable) {
        print(message)
        logger.warn(message, t)
    }

    fun printIfTesterAndWarn(logger: Logger, message: String) = runIfTester(TesterEnvironmentPrintIfTesterAndWarnClosure(message)).also {
        logger.warn(message)
    }

    fun printIfTesterAndWarn(logger: Logger, message: String, t: Throwable) = runIfTester(
        TesterEnvironmentPrintIfTesterAndWarnClosure2(message)).also {
        logger.warn(message, t)
    }

    fun printAndError(logger: Logger, message: String) {
        print(message)
        logger.error(message)
    }

    fun printAndError(logger: Logger, message: String, t: Throwable) {
        print(message)
        logger.error(message, t)
    }

    fun printIfTesterAndError(logger: Logger, message: String) = runIfTester(TesterEnvironmentPrintIfTesterAndErrorClosure(message)).also {
        logger.error(message)
    }

    fun printIfTesterAndError(logger: Logger, message: String, t: Throwable) = runIfTester(
        TesterEnvironmentPrintIfTesterAndErrorClosure2(message)).also {
        logger.error(message, t)
    }

    fun printTestInfo() {
        // Puts ", " only between flags that are present; for example, debug and tester on, dev off
        // and no dev environment give "Debug M, Tester M", and all off gives an empty string.
        val environmentModeDetails = buildString {
            if (MantleConstants.debugMode) {
                append("Debug M")
            }
            if (MantleConstants.debugMode && MantleConstants.devMode) {
                append(", ")
            }
            if (MantleConstants.devMode) {
                append("Dev M")
            }
            if ((MantleConstants.debugMode || MantleConstants.devMode) && MantleConstants.testerMode) {
                append(", ")
            }
            if (MantleConstants.testerMode) {
                append("Tester M")
            }
            val isDevEnv = isDevelopmentEnvironment()
            if ((MantleConstants.debugMode || MantleConstants.devMode || MantleConstants.testerMode) && isDevEnv) {
                append(", ")
            }
            if (isDevEnv) {
                append("Dev E")
            }
        }

        // Each line goes to Mantle.logger at warn level and to testerLogFile without a timestamp.
        listOf(
            "${MantleConstants.NAME} (${MantleConstants.NAME}, ${MantleConstants.ID} v${MantleConstants.VERSION} - Minecraft ${getGameVersion()}) Tester Environment:",
            "├─ Minecraft Version: ${getGameVersion()}",
            "├─ Environment Mode: ${environmentModeDetails}",
            "├─ Local Server URI: ${MantleClientConstants.localServerUri}",
            "├─ Local Server Port: ${MantleClientConstants.localServerPort}",
            "├─ Mod Directory: ${MantleConstants.modDirectory.absolutePath}",
            "├─ Modpack ID: ${readModpackId()}",
            "├─ Tester Log File: ${testerLogFile.absolutePath}",
            "└─ API Base URL: ${MantleConstants.baseUrl}",
        ).forEach { line ->
            Mantle.logger.warn(line)
            printClean(line)
        }
    }
}
