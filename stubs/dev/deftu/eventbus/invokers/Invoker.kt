// Stand-in for dev.deftu's eventbus: the call that hands an event to its subscriber.
package dev.deftu.eventbus.invokers

interface Invoker {
    fun interface SubscriberMethod {
        fun invoke(event: Any)
    }
}
