/*
 * Posts a KeyboardInputEvent at the start of every method_1466 call on class_309, translating the
 * raw action and modifier codes.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.KeyboardAction;
import gg.fenredex.mod.client.events.KeyboardInputEvent;
import gg.fenredex.mod.client.events.KeyboardModifiers;
import net.minecraft.class_309;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public class Mixin_KeyboardInput {
    @Inject(method = "method_1466", at = @At("HEAD"))
    private void mantle$onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // 0 maps to RELEASE, 1 to PRESS, and every other value to REPEAT.
        KeyboardAction keyboardAction = action == 0 ? KeyboardAction.RELEASE : action == 1 ? KeyboardAction.PRESS : KeyboardAction.REPEAT;
        // Bits 1, 2 and 4 become the three flags in that order, so modifiers 5 gives true, false,
        // true.
        KeyboardModifiers keyboardModifiers = new KeyboardModifiers((modifiers & 1) != 0, (modifiers & 2) != 0, (modifiers & 4) != 0);
        Mantle.getEventBus().post(new KeyboardInputEvent(key, keyboardAction, keyboardModifiers));
    }
}
