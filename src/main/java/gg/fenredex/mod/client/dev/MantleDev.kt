/*
 * Only in dev mode, sets log4j's level for the gg.fenredex.mod logger hierarchy to DEBUG and logs
 * that it did. Otherwise it returns without changing anything.
 */
package gg.fenredex.mod.client.dev

import gg.fenredex.mod.MantleConstants
import org.apache.logging.log4j.Level
import org.apache.logging.log4j.core.config.Configurator

object MantleDev {
    fun maybeSetupDev() {
        if (!MantleConstants.devMode) return
        // Setting the level by package name also affects child loggers under that name.
        Configurator.setLevel("gg.fenredex.mod", Level.DEBUG)
        MantleConstants.logger.debug("Dev mode: Mantle's loggers log at DEBUG level")
    }
}
