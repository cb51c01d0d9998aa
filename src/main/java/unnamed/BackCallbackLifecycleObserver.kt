/*
 * Ties a back-press callback's registration to a lifecycle. The observer subscribes itself on
 * construction, registers the callback with the dispatcher on each start and cancels that
 * registration on stop. cancel() detaches it from the lifecycle and from the callback's
 * cancellables list.
 */
package unnamed

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle

// Registers the back callback while the lifecycle is started and unregisters everything once it is destroyed.
class BackCallbackLifecycleObserver(
    val dispatcher: OnBackPressedDispatcher,
    val lifecycle: ObservableLifecycle,
    val onBackPressedCallback: BackCallback
) : Listener2, CancelHandle {

    var currentCancellable: OnBackPressedCancellable? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleProvider, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            this.currentCancellable = dispatcher.b(onBackPressedCallback)
        } else if (event == Lifecycle.Event.ON_STOP) {
            // On stop the cancellable is cancelled but not cleared, so a later cancel() cancels it
            // once more before setting it to null.
            val cancellable = this.currentCancellable
            if (cancellable != null) {
                cancellable.cancel()
            }
        } else  if (event == Lifecycle.Event.ON_DESTROY) {
            cancel()
        }
    }

    override fun cancel() {
        lifecycle.removeObserver(this)
        onBackPressedCallback.cancellables.remove(this)
        val cancellable = currentCancellable
        if (cancellable != null) {
            cancellable.cancel()
        }
        currentCancellable = null
    }
}
