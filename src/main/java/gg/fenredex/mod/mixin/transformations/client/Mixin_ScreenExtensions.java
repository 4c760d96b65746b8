/*
 * Forwards class_437's method_25423 and method_25394 to ScreenExtension.onInit and onDraw after
 * each one finishes, so extensions run after the screen's own work.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.gui.extensions.ScreenExtension;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Subclasses that override either method without calling up to class_437 bypass these hooks.
 */
@Mixin(class_437.class)
public class Mixin_ScreenExtensions {
    @Inject(method = "method_25423", at = @At("TAIL"))
    private void mantle$onInit(class_310 client, int width, int height, CallbackInfo ci) {
        ScreenExtension.onInit((class_437) (Object) this);
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void mantle$onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The same matrices, mouse position and delta given to method_25394 are passed on.
        ScreenExtension.onDraw((class_437) (Object) this, matrices, mouseX, mouseY, delta);
    }
}
