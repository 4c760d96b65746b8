/*
 * Hands each newly built class_1088 to CosmeticBakery.setup.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.cosmetics.CosmeticBakery;
import net.minecraft.class_1088;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1088.class)
public class Mixin_ModelLoader {
    /**
     * TAIL runs after the constructor body, so setup receives the instance with its constructor
     * finished.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void mantle$onInit(CallbackInfo ci) {
        CosmeticBakery.setup((class_1088) (Object) this);
    }
}
