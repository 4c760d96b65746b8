/*
 * Posts an ItemDropEvent when method_7290 of class_746 starts, unless method_7960 reports the
 * stack from method_6047 as empty.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.ItemDropEvent;
import net.minecraft.class_1799;
import net.minecraft.class_746;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_746.class)
public class Mixin_ItemDrop {
    @Inject(method = "method_7290", at = @At("HEAD"))
    private void mantle$onDrop(boolean entireStack, CallbackInfoReturnable<Boolean> cir) {
        class_1799 stack = ((class_746) (Object) this).method_6047();
        // The count is the whole stack when entireStack is true and 1 otherwise, so a 16-item
        // stack reports 16 or 1.
        if (!stack.method_7960()) Mantle.getEventBus().post(new ItemDropEvent(stack, entireStack ? stack.method_7947() : 1));
    }
}
