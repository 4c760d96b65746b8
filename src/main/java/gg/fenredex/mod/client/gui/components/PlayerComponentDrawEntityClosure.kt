/*
 * Draws the player in a fixed pose as a no-argument function: the five orientation values kept in
 * the locals are overwritten, the player is drawn, and then the saved values are written back, so
 * the pose change does not outlast the call.
 */
package gg.fenredex.mod.client.gui.components

import net.minecraft.class_490
import net.minecraft.class_746
import kotlin.math.roundToInt

internal class PlayerComponentDrawEntityClosure(private val player: class_746, private val scale: Double) : ()->Unit {
    override fun invoke() {
        val originalPitch = this.player.method_36455()
        val originalYaw = this.player.method_36454()
        val originalHeadYaw = this.player.field_6241
        val originalPrevHeadYaw = this.player.field_6259
        val originalBodyYaw = this.player.field_6283
        this.player.method_36457(0.0f)
        this.player.method_36456(180.0f)
        this.player.field_6241 = 180.0f
        this.player.field_6259 = 180.0f
        this.player.field_6283 = 180.0f
        // roundToInt rounds halves upward, so a scale of 2.5 passes 3.
        class_490.method_2486(0, 0, this.scale.roundToInt(), 0.0f, 0.0f, this.player)
        this.player.method_36457(originalPitch)
        this.player.method_36456(originalYaw)
        this.player.field_6241 = originalHeadYaw
        this.player.field_6259 = originalPrevHeadYaw
        this.player.field_6283 = originalBodyYaw

    }
}
