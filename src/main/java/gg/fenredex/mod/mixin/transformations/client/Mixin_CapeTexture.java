/*
 * Mixin at the head of class_742's method_3119 that asks CapeManager for a texture id for this
 * player's method_7334 result. A non-null id is returned at once and the original method is
 * skipped. A null id lets the original method run.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.cosmetics.CapeManager;
import net.minecraft.class_2960;
import net.minecraft.class_742;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public class Mixin_CapeTexture {
    @Inject(method = "method_3119", at = @At("HEAD"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<class_2960> cir) {
        class_2960 cape = CapeManager.getCapeFor(((class_742) (Object) this).method_7334());
        if (cape != null) cir.setReturnValue(cape);
    }
}
