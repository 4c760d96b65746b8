/*
 * Holds an image and uploads either all of it or one frame of it, moving to the next frame after a
 * set number of ticks. A subclass assigns image and then calls setupAnimatedTexture when
 * aspectRatio is positive, or setupStaticTexture otherwise, before it calls upload. doTick then
 * counts ticks and uploads again each time the frame changes.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.platform.TextureUtil

import gg.fenredex.mod.mixin.transformations.client.utils.Mixin_GetImagePointer

import net.minecraft.class_1011
import net.minecraft.class_1044

abstract class AnimatableTexture(protected val aspectRatio: Int) : class_1044() {
    protected var image: class_1011? = null

    /**
     * A subclass sets this. A value of 0 would make the modulo in handleTick throw.
     */
    protected var frameCounterTicks = 1
    private var frames = 1
    private var storedFrameHeight = 0

    private var frame = 0
    private var tick = 0

    protected open fun setupAnimatedTexture() {
        if (!isAnimatable) throw IllegalStateException("Tried to set up animations on a non-animatable texture!")
        if (image == null) throw NullPointerException("Tried to set up animations on a null image!")
        frame = 0
        // For example, if method_4323() is 512, method_4307() is 64 and aspectRatio is 2, then
        // frames is 512*2/64 = 16 and storedFrameHeight is 32. Integer division can give 0, which
        // throws below.
        frames = image!!.method_4323() * aspectRatio / image!!.method_4307()
        if (frames <= 0) throw IllegalStateException("Frames cannot be less than one.")
        storedFrameHeight = image!!.method_4323() / frames
    }

    protected fun setupStaticTexture() {
        if (image == null) throw NullPointerException("Tried to set up static texture on a null image!")
        storedFrameHeight = image!!.method_4323()
    }

    protected fun upload() {
        if (image == null) throw NullPointerException("Tried to set up upload on a null image!")
        TextureUtil.prepareImage(method_4624(), 0, image!!.method_4307(), frameHeight)
        // Only the region that starts frame * frameHeight rows into the image goes to the texture.
        image!!.method_4312(0, 0, 0, 0, frame * frameHeight, image!!.method_4307(), frameHeight, false, false)
    }

    protected fun doTick() {
        // Ticks are skipped, and the frame stays where it is, while the image pointer is 0.
        if ((image as Mixin_GetImagePointer).pointer != 0L) {
            handleTick()
        }
    }

    private fun handleTick() {
        // With frameCounterTicks at 3, the frame advances and uploads on every third call, and it
        // wraps after the last frame.
        tick = (tick + 1) % frameCounterTicks
        if (tick == 0) {
            frame = (frame + 1) % frames
            upload()
        }
    }

    val isAnimatable: Boolean
        get() = aspectRatio > 0

    val rawImage: class_1011? get() = image

    /**
     * A static texture uses the whole method_4323() value as one frame.
     */
    val frameHeight: Int get() = if (isAnimatable) storedFrameHeight else image!!.method_4323()

    val frameCount: Int get() = frames

    val frameCounterTick: Int get() = frameCounterTicks
}
