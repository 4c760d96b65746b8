/*
 * Three-component offset; as a data class it compares by x, y and z.
 */
package gg.fenredex.mod.client.cosmetics

data class ModelOffset(val x: Double, val y: Double, val z: Double)
