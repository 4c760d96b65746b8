/*
 * Mixin at the end of class_329's method_1753 that wraps the given class_4587 in a UMatrixStack
 * and draws NotificationManager's notifications, except while a screen is open.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.essential.universal.UMatrixStack;
import gg.fenredex.mod.client.notifications.NotificationManager;
import gg.fenredex.mod.client.utils.HostKt;
import net.minecraft.class_329;
import net.minecraft.class_4587;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class Mixin_HudRender {
    /**
     * Injecting at TAIL draws the notifications after everything the original method drew, so they
     * appear on top of it.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void mantle$onRender(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        // over a screen the screen's own render hook draws them
        if (!HostKt.isInScreen()) NotificationManager.draw(new UMatrixStack(matrices));
    }
}
