// Stand-in for dev.deftu's eventbus: one subscriber of one event class.
package dev.deftu.eventbus

import dev.deftu.eventbus.invokers.Invoker

class EventSubscriber(val bus: EventBus, val priority: EventPriority, val method: Invoker.SubscriberMethod)
