/*
 * Wraps one optional two-argument listener so it can serve as both a result listener and a
 * window-insets listener. It can also remove that listener from SnapshotKt.observers while holding
 * SnapshotKt.lock.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat

class InsetsCallbackAdapter(val listener: ((Any?, Any?) -> Any?)?) : ResultListener, InsetsListener {

    fun removeListener() {
        // Holding the shared lock keeps the read-then-replace of observers from interleaving with
        // other code that uses the same lock.
        synchronized(SnapshotKt.lock) {
            SnapshotKt.observers = SnapshotKt.observers - this.listener
        }
    }

    override fun onResult(bundle: Bundle?, s: String?) {
        // Throws NullPointerException if the listener is null; the arguments arrive as (s,
        // bundle).
        this.listener!!.invoke(s, bundle)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val callback = this.listener
        if (callback != null) {
            callback.invoke(view, insets)
        } else {
            // With no listener, the view is padded by the insets for type mask 519, and the insets
            // are returned unchanged.
            val insetsCompat = insets.getInsets(519)
            view.setPadding(insetsCompat.left, insetsCompat.top, insetsCompat.right, insetsCompat.bottom)
        }
        return insets
    }
}
