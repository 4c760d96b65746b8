// Stands in for Mixin's CallbackInfo and CallbackInfoReturnable.
package org.spongepowered.asm.mixin.injection.callback

open class CallbackInfo {
    var isCancelled = false
        private set

    /**
     * Never throws, unlike Mixin's non-cancellable callbacks.
     */
    fun cancel() {
        isCancelled = true
    }
}

class CallbackInfoReturnable<R> : CallbackInfo() {
    var returnValue: R? = null
        set(value) {
            field = value
            cancel()
        }
}
