// Stands in for Mixin's @Mixin annotation (mixins are not woven here).
package org.spongepowered.asm.mixin

import kotlin.reflect.KClass

annotation class Mixin(val value: Array<KClass<*>>)
