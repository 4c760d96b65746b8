/*
 * Posts an EntityKillEvent when a class_1309 enters method_6078 with a source whose method_5529 is
 * the current field_1724 player.
 */
package gg.fenredex.mod.mixin.transformations.client;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EntityKillEvent;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class Mixin_EntityKill {
    @Inject(method = "method_6078", at = @At("HEAD"))
    private void mantle$onDeath(class_1282 source, CallbackInfo ci) {
        class_746 player = class_310.method_1551().field_1724;
        // Reference comparison; with no field_1724, nothing is posted.
        if (player != null && source.method_5529() == player) {
            // StatisticCollector later sorts this into a PvP or a PvE record according to the
            // entity's type.
            Mantle.getEventBus().post(new EntityKillEvent((class_1309) (Object) this, player.method_6047()));
        }
    }
}
