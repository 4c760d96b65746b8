/*
 * Adds a CosmeticFeatureRenderer to each class_1007 once its constructor finishes.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.cosmetics.CosmeticFeatureRenderer;
import net.minecraft.class_1007;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class Mixin_PlayerFeatures {
    @Inject(method = "<init>", at = @At("TAIL"))
    private void mantle$onInit(CallbackInfo ci) {
        class_1007 renderer = (class_1007) (Object) this;
        // Each renderer gets its own CosmeticFeatureRenderer, built around that same renderer and
        // passed to method_4046.
        renderer.method_4046(new CosmeticFeatureRenderer(renderer));
    }
}
