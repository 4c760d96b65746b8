/*
 * Accessor mixin that exposes class_1011's field_4988 as a long; cast a class_1011 to this
 * interface and call getPointer to read it.
 */
package gg.fenredex.mod.mixin.transformations.client.utils;

import net.minecraft.class_1011;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1011.class)
public interface Mixin_GetImagePointer {
    @Accessor("field_4988")
    long getPointer();
}
