/*
 * A shared IO scope for loading cosmetics. The SupervisorJob stops one failed load from cancelling
 * the others, and the handler logs uncaught errors instead of letting them propagate.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.Mantle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val cosmeticDownloadScope = CoroutineScope(
    SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t -> Mantle.logger.error("Failed to load a cosmetic", t) }
)
