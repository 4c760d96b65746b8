/*
 * Builds dotted string keys from class_2960 values and looks up the class_2960 of items and blocks
 * in the two class_2378 registries used here.
 */
package gg.fenredex.mod.utils

import net.minecraft.class_1799
import net.minecraft.class_2248
import net.minecraft.class_2378
import net.minecraft.class_2960

const val DEFAULT_IDENTIFIER_NAMESPACE = "minecraft"

fun class_2960.`mantle$toTranslationKey`(): String = method_12836() + "." + method_12832()

/**
 * If method_12836() is "minecraft" and method_12832() is "stone", this gives "stone"; with "foo"
 * and "bar" it gives "foo.bar".
 */
fun class_2960.`mantle$toShortTranslationKey`() = if (method_12836() == DEFAULT_IDENTIFIER_NAMESPACE) method_12832() else `mantle$toTranslationKey`()

val class_1799.materialNamespace: String?
    get() = class_2378.field_11142.method_10221(method_7909()).method_12836()

val class_2248.materialNamespace: String?
    get() = class_2378.field_11146.method_10221(this).method_12836()

/**
 * Ids in the default namespace lose their prefix here, so they come back as the second part alone.
 */
fun class_1799.toMaterialId(): String = class_2378.field_11142.method_10221(method_7909()).`mantle$toShortTranslationKey`()

val class_1799.isAir
    get() = class_2378.field_11142.method_10221(method_7909()).method_12832() == "air"

fun class_2248.toMaterialId(metadata: Int): String = class_2378.field_11146.method_10221(this).`mantle$toShortTranslationKey`()
