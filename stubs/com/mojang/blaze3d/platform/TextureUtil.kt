// Stands in for blaze3d's TextureUtil: no GPU here, so preparing a texture does nothing.
package com.mojang.blaze3d.platform

object TextureUtil {
    @JvmStatic fun prepareImage(id: Int, maxLevel: Int, width: Int, height: Int) {}
}
