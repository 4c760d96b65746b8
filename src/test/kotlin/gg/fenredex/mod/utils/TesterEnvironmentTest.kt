/*
 * Checks the tester log that `TesterEnvironment` writes: its name, its game version and mod
 * directory lines, and that the private `cleanTesterLogs` deletes only old files with the tester
 * prefix. `setUp` sits in the companion with `@JvmStatic` because JUnit runs `@BeforeAll` only on
 * a static method here.
 */
package gg.fenredex.mod.utils

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.TestHost
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class TesterEnvironmentTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun setUp() = TestHost.ensure()
    }

    @Test
    fun testerLogHasTheTestInfo() {
        val log = TesterEnvironment.testerLogFile.readText()
        assertTrue(TesterEnvironment.testerLogFile.name.startsWith("mantle-tester-"))
        assertTrue("├─ Minecraft Version: ${getGameVersion()}" in log, log)
        assertTrue("├─ Mod Directory: ${MantleConstants.modDirectory.absolutePath}" in log, log)
    }

    @Test
    fun cleanTesterLogsRemovesOnlyOldTesterLogs() {
        fun file(name: String, days: Long) = File(TesterEnvironment.directory, name).apply {
            writeText("x")
            setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days))
        }
        // Two files have the tester name, aged four and two days, and one lacks it, aged four
        // days. The expected false, true, true puts the cutoff between two and four days and shows
        // that the prefix is required.
        val old = file("mantle-tester-old.log", 4)
        val recent = file("mantle-tester-recent.log", 2)
        val other = file("other-old.log", 4)
        // The method is private, so it is called through reflection on the object's single
        // instance.
        TesterEnvironment::class.java.getDeclaredMethod("cleanTesterLogs").apply { isAccessible = true }.invoke(TesterEnvironment)
        assertEquals(listOf(false, true, true), listOf(old, recent, other).map { it.exists() })
        assertTrue(TesterEnvironment.testerLogFile.exists())
        recent.delete()
        other.delete()
    }
}
