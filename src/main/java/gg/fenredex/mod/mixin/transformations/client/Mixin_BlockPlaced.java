/*
 * Mixin into class_1747 that posts a BlockPlacedEvent once method_7712 has returned, carrying the
 * block given by method_7711 on this instance. The event is posted only when the returned
 * class_1269's method_23665 is true and the context's method_8045().method_8608() is true; in
 * every other case nothing is posted.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.BlockPlacedEvent;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class Mixin_BlockPlaced {
    @Inject(method = "method_7712", at = @At("RETURN"))
    private void mantle$onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        if (cir.getReturnValue().method_23665() && context.method_8045().method_8608()) Mantle.getEventBus().post(new BlockPlacedEvent(((class_1747) (Object) this).method_7711()));
    }
}
