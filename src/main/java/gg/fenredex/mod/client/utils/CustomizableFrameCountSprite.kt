/*
 * Exposes a frame count as an Int under the name mantle$frameCount.
 */
package gg.fenredex.mod.client.utils

interface CustomizableFrameCountSprite {
    val `mantle$frameCount`: Int
}
