/*
 * Reads a Guava Stopwatch's elapsed time in whole milliseconds, rounding down.
 */
package gg.fenredex.mod.client.utils

import com.google.common.base.Stopwatch
import java.util.concurrent.TimeUnit

fun Stopwatch.asMillis(): Long = elapsed(TimeUnit.MILLISECONDS)
