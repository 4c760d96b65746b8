/*
 * Posts an ItemPickupEvent at the start of method_7394 on class_1661 for every stack that
 * method_7960 does not flag.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.ItemPickupEvent;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1661.class)
public class Mixin_ItemPickup {
    @Inject(method = "method_7394", at = @At("HEAD"))
    private void mantle$onInsertStack(class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        // The count is read at HEAD, before the method body runs.
        if (!stack.method_7960()) Mantle.getEventBus().post(new ItemPickupEvent(stack, stack.method_7947()));
    }
}
