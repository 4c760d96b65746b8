// Stand-in for Elementa's BasicState: a value whose listeners run when it is set.
package gg.essential.elementa.state

import java.util.concurrent.CopyOnWriteArrayList

class BasicState<T>(@Volatile private var value: T) {
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    fun get(): T = value

    fun set(value: T) {
        this.value = value
        listeners.forEach { it(value) }
    }

    fun onSetValue(listener: (T) -> Unit): () -> Unit {
        listeners += listener
        return { listeners.remove(listener) }
    }
}
