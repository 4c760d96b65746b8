/*
 * Posts a MouseInputEvent at the start of method_1601 on class_312, and skips the rest of that
 * method when a subscriber cancels the event.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.MouseAction;
import gg.fenredex.mod.client.events.MouseInputEvent;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_312;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class Mixin_MouseInput {
    @Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
    private void mantle$onMouseButton(long handle, int button, int action, int mods, CallbackInfo ci) {
        class_312 mouse = (class_312) (Object) this;
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        // Positions are scaled by a window ratio, so 640 with method_4486 at 480 and method_4480
        // at 960 becomes 320; action 1 is PRESS and any other value is RELEASE.
        MouseInputEvent event = new MouseInputEvent(
            client.field_1755, button, action == 1 ? MouseAction.PRESS : MouseAction.RELEASE,
            mouse.method_1603() * window.method_4486() / window.method_4480(),
            mouse.method_1604() * window.method_4502() / window.method_4507()
        );
        Mantle.getEventBus().post(event);
        // NotificationManager cancels the clicks it consumes.
        if (event.isCancelled()) ci.cancel();
    }
}
