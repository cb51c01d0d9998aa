/*
 * Wraps MutableLiveData so each set or posted value reaches observers at most once: setting raises
 * a shared pending flag, and the wrapped observer delivers only when it clears that flag.
 */
package co.solvaza.library.objects

import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Delivers each value that was set only once
        super.observe(owner) {
            // The flag is shared, so with several observers only the first one to run receives the
            // value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }
}
