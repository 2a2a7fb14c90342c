/*
 * MutableLiveData that wraps each observer so it receives only values set after it registered,
 * queued per observer. setValue flags every wrapper and appends the value to each queue before
 * LiveData dispatches, and each wrapper's onChanged then replays its queue. A value already held
 * at registration is not replayed, because a new wrapper starts with its flag false and an empty
 * queue.
 */
package app.login.ui.observe

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 观察者只接收注册之后设置的值
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {
    /**
     * One wrapper per registered observer; lookups match the wrapped observer by identity.
     */
    private val observers = HashSet<ObserverWrapper<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Registering the same observer again is ignored, even with a different owner.
        val wrapper = observers.find { it.observer === observer }
        if (wrapper == null) {
            ObserverWrapper(observer).also {
                observers.add(it)
                super.observe(owner, it)
            }
        }
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = observers.find { it.observer === observer }
        if (wrapper == null) {
            ObserverWrapper(observer).also {
                observers.add(it)
                super.observeForever(it)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun removeObserver(observer: Observer<in T>) {
        // Accepts either a wrapper passed back directly or the original observer. The loop removes
        // only the first wrapper around that observer.
        if (observer is ObserverWrapper<*>) {
            if (observers.remove(observer as ObserverWrapper<in T>)) {
                super.removeObserver(observer)
                return
            }
        }

        val tDrop = observers.iterator()
        while (tDrop.hasNext()) {
            val wrapper = tDrop.next()
            if (wrapper.observer == observer) {
                tDrop.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    /**
     * A null value sets the flags but queues nothing. Queues keep growing while an observer is
     * inactive, and the whole queue is replayed on its next delivery.
     */
    override fun setValue(value: T?) {
        observers.forEach {
            it.pending.set(true)
            value?.let { t ->
                it.values.add(t)
            }
        }
        super.setValue(value)
    }

    class ObserverWrapper<T>(val observer: Observer<T>) : Observer<T> {
        val pending = AtomicBoolean(false)
        val values = mutableListOf<T>()

        override fun onChanged(value: T) {
            // compareAndSet lets one call deliver per pending flag. After two setValue calls, the next onChanged
            // replays both values in order, then clears them.
            if (pending.compareAndSet(true, false)) {
                values.forEach {
                    observer.onChanged(it)
                }
                values.clear()
            }
        }
    }

}
