/*
 * Posts an EnchantEvent each time method_7978 of class_1799 finishes, carrying the enchantment and
 * level it was given.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EnchantEvent;
import java.util.Map;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1799.class)
public class Mixin_Enchant {
    @Inject(method = "method_7978", at = @At("TAIL"))
    private void mantle$onAddEnchantment(class_1887 enchantment, int level, CallbackInfo ci) {
        // Map.of holds this single pair, which gives one ENCHANT record, and it throws
        // NullPointerException on a null enchantment.
        Mantle.getEventBus().post(new EnchantEvent(Map.of(enchantment, level)));
    }
}
