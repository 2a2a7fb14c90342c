package app.login.ui.observe

import frontier.dispatch.n_2
import frontier.dispatch.v_2
import frontier.dispatch.w_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 观察者只接收注册之后设置的值
 */
class SingleEventLiveData<T> : v_2<T>() {
    private val observers = HashSet<ObserverWrapper<in T>>()

    override fun e(owner: n_2, observer: w_2<in T>) {
        // Each observer is registered once, by identity; repeats are ignored, and super receives
        // the wrapper, not the original.
        val wrapper = observers.find { it.observer === observer }
        if (wrapper == null) {
            ObserverWrapper(observer).also {
                observers.add(it)
                super.e(owner, it)
            }
        }
    }

    override fun f(observer: w_2<in T>) {
        val wrapper = observers.find { it.observer === observer }
        if (wrapper == null) {
            ObserverWrapper(observer).also {
                observers.add(it)
                super.f(it)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun i(observer: w_2<in T>) {
        // Accepts either a wrapper or the original observer; an original is matched to its wrapper
        // so super removes the registered object.
        if (observer is ObserverWrapper<*>) {
            if (observers.remove(observer as ObserverWrapper<in T>)) {
                super.i(observer)
                return
            }
        }

        val tDrop = observers.iterator()
        while (tDrop.hasNext()) {
            val wrapper = tDrop.next()
            if (wrapper.observer == observer) {
                tDrop.remove()
                super.i(wrapper)
                break
            }
        }
    }

    override fun j(value: T) {
        // Every wrapper is flagged pending before super runs. Null values set the flag but are not
        // queued.
        observers.forEach {
            it.pending.set(true)
            value?.let { t ->
                it.values.add(t)
            }
        }
        super.j(value)
    }

    class ObserverWrapper<T>(val observer: w_2<T>) : w_2<T> {
        val pending = AtomicBoolean(false)
        val values = mutableListOf<T>()

        override fun a(t: T) {
            // compareAndSet lets one call deliver per pending flag. After two j calls, the next a
            // replays both values in order, then clears them.
            if (pending.compareAndSet(true, false)) {
                values.forEach {
                    observer.a(it)
                }
                values.clear()
            }
        }
    }

}
