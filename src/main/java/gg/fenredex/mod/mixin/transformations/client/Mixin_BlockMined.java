/*
 * Posts a BlockMinedEvent whenever method_2899 of class_636 is called, carrying the block found at
 * the given position.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.BlockMinedEvent;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_638;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class Mixin_BlockMined {
    /**
     * Injected at HEAD, so the lookup reads the position as it was on entry; with no field_1687,
     * nothing is posted.
     */
    @Inject(method = "method_2899", at = @At("HEAD"))
    private void mantle$onBreakBlock(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_638 world = class_310.method_1551().field_1687;
        if (world != null) Mantle.getEventBus().post(new BlockMinedEvent(world.method_8320(pos).method_26204()));
    }
}
