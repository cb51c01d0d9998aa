/*
 * Base for back-navigation handlers: subclasses must handle onBackPressed and may override the
 * start, progress and cancel hooks that receive BackEventCompat gesture events. It holds an
 * enabled flag, a listener reference settable only inside the module, and the Cancellable
 * registrations that cancelCancellables cancels in list order.
 */
package unnamed

import androidx.activity.BackEventCompat
import androidx.activity.Cancellable
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.jvm.internal.FunctionReferenceImpl

abstract class BackCallback(
    var isEnabled: Boolean
) {

    abstract fun onBackPressed()

    open fun onBackStarted(backEvent: BackEventCompat) {}

    open fun onBackProgressed(backEvent: BackEventCompat) {}

    open fun onBackCancelled() {}

    var enabledChangedListener: FunctionReferenceImpl? = null
        internal set

    internal val cancellables = CopyOnWriteArrayList<Cancellable>()

    // Cancels every registration this callback currently holds.
    fun cancelCancellables() {
        // The copy-on-write list iterates over a snapshot, so a cancellable that removes itself
        // from cancellables during cancel() does not break the loop.
        for (cancellable in cancellables) {
            cancellable.cancel()
        }
    }
}
