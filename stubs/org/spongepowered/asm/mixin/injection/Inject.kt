// Stands in for Mixin's @Inject and @At annotations.
package org.spongepowered.asm.mixin.injection

annotation class Inject(val method: Array<String>, val at: Array<At>, val cancellable: Boolean = false)

annotation class At(val value: String)
