/*
 * Draws model cosmetics for a player during the feature-render call. It looks up the entity's
 * cosmetics in CosmeticRegistry and skips entries that are not ModelEntity, that have no model, or
 * that CosmeticBakery fails to bake. For each remaining cosmetic it applies the attachment's model
 * part and the entry's offset to the matrix stack, then submits the baked model with a buffer
 * chosen by the entry's identifier and the given light.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.utils.getModelPart
import net.minecraft.class_1921
import net.minecraft.class_310
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_591
import net.minecraft.class_742

class CosmeticFeatureRenderer(
    context: class_3883<class_742, class_591<class_742>>
) : class_3887<class_742, class_591<class_742>>(context) {
    override fun method_4199(
        matrices: class_4587,
        vertexConsumers: class_4597,
        light: Int,
        entity: class_742,
        limbAngle: Float,
        limbDistance: Float,
        tickDelta: Float,
        animationProgress: Float,
        headYaw: Float,
        headPitch: Float
    ) {
        val cosmetics = CosmeticRegistry.getCosmeticsFor(entity.method_5667()) ?: return
        for (loaded in cosmetics.values) {
            val entry = loaded.entry as? ModelEntity ?: continue
            // Baking happens on every render call for each cosmetic; a null model or a null bake
            // result skips only that cosmetic.
            val baked = CosmeticBakery.bake(loaded, loaded.model ?: continue) ?: continue
            // This call is matched by method_22909 at the end of the loop body. Every continue
            // happens above this line, so the two calls always come in pairs.
            matrices.method_22903()
            // getModelPart selects the part for entry.attachment from the context model, and that
            // part's method_22703 receives the stack.
            method_17165().getModelPart(entry.attachment).method_22703(matrices)
            matrices.method_22904(entry.offset.x, entry.offset.y, entry.offset.z)
            class_310.method_1551().method_1541().method_3350().method_3367(
                matrices.method_23760(),
                vertexConsumers.getBuffer(class_1921.method_23580(entry.identifier)),
                null, baked, 1f, 1f, 1f, light, class_4608.field_21444
            )
            matrices.method_22909()
        }
    }
}
