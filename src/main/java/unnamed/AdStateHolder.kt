package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A MutableLiveData reached under the member names the decompiled callers use. */
class AdStateHolder : MutableLiveData<Any?> {
    constructor() : super()
    constructor(value: Any?) : super(value)

    fun update(value: Any?) = setValue(value)

    fun handle(owner: LifecycleOwner, observer: Observer<Any?>) = observe(owner, observer)

    /** The ads managers' view of the value: their AdLoadState (null before the first one is set). */
    fun getState(): AdLoadState? = value as AdLoadState?

    fun currentState(): AdLoadState? = getState()

    fun setState(state: AdLoadState?) = setValue(state)

    fun publishState(state: AdLoadState?) = setValue(state)

    fun postState(state: AdLoadState?) = postValue(state)
}
