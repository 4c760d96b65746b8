/*
 * Posts WorldJoinEvent after method_1481 of class_310 finishes, and WorldLeaveEvent when
 * method_18099 starts with field_1687 set.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.WorldJoinEvent;
import gg.fenredex.mod.client.events.WorldLeaveEvent;
import gg.fenredex.mod.client.utils.HostKt;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_638;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class Mixin_WorldEvents {
    @Inject(method = "method_1481", at = @At("TAIL"))
    private void mantle$onJoinWorld(class_638 world, CallbackInfo ci) {
        // The name comes from resolveServerName after the method has run; StatisticsManager copies
        // it into the collector.
        Mantle.getEventBus().post(new WorldJoinEvent(HostKt.resolveServerName()));
    }

    @Inject(method = "method_18099", at = @At("HEAD"))
    private void mantle$onDisconnect(class_437 screen, CallbackInfo ci) {
        // Checked at HEAD, so a call made with no field_1687 posts no leave event.
        if (((class_310) (Object) this).field_1687 != null) Mantle.getEventBus().post(new WorldLeaveEvent());
    }
}
