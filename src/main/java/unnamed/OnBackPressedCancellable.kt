/*
 * Detaches one back callback from a dispatcher: it removes the callback from b and drops this
 * handle from the callback. It then runs and clears the callback's listener.
 */
package unnamed

class OnBackPressedCancellable(
    val dispatcher: androidx.activity.d,
    val onBackPressedCallback: BackCallback
) : CancellableHandle {
    override fun cancel() {
        dispatcher.b.remove(onBackPressedCallback)
        // onBackCancelled runs only when this callback is the one held in c, and c is then
        // cleared.
        if (dispatcher.c == onBackPressedCallback) {
            onBackPressedCallback.onBackCancelled()
            dispatcher.c = null
        }
        onBackPressedCallback.cancellables.remove(this)
        val listener = onBackPressedCallback.enabledChangedListener
        if (listener != null) {
            (listener as Function0<*>).invoke()
        }
        onBackPressedCallback.enabledChangedListener = null
    }
}
