/*
 * Maps each ModelAttachment to one class_630 field of a class_591, giving callers the model part
 * that an attachment belongs to.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.cosmetics.ModelAttachment
import net.minecraft.class_1657
import net.minecraft.class_591
import net.minecraft.class_630

fun <T : class_1657> class_591<T>.getModelPart(attachment: ModelAttachment): class_630 {
    // This `when` is an expression with no else branch, so every ModelAttachment value must have
    // its own case.
    return when (attachment) {
        ModelAttachment.HEAD -> field_3398
        ModelAttachment.BODY -> field_3391
        ModelAttachment.LEFT_ARM -> field_27433
        ModelAttachment.RIGHT_ARM -> field_3401
        ModelAttachment.LEFT_LEG -> field_3397
        ModelAttachment.RIGHT_LEG -> field_3392
    }
}
