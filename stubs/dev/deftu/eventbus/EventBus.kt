// Stand-in for dev.deftu's eventbus: a small working bus with only the members Mantle calls.
package dev.deftu.eventbus

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EventBus {
    val subscribers: MutableMap<Class<*>, MutableList<EventSubscriber>> = ConcurrentHashMap()

    fun post(event: Any) {
        val list = subscribers[event.javaClass] ?: return
        list.sortedBy { it.priority.ordinal }.forEach { it.method.invoke(event) }
    }
}

fun bus(block: EventBus.() -> Unit): EventBus = EventBus().apply(block)

inline fun <reified T : Any> EventBus.on(
    priority: EventPriority = EventPriority.NORMAL,
    noinline handler: T.() -> Unit
): () -> Unit {
    val subscriber = EventSubscriber(this, priority) { handler(it as T) }
    subscribers.computeIfAbsent(T::class.java) { CopyOnWriteArrayList() }.add(subscriber)
    return { subscribers[T::class.java]?.remove(subscriber) }
}
