/*
 * Routes each lifecycle event to one of several behaviours chosen by an integer kind, casting the
 * two stored values to the types that behaviour needs.
 */
package unnamed

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.c
import java.util.Objects

/**
 * Lifecycle observer whose behaviour is selected by [kind]; [first] and [second]
 * carry the values that behaviour works on.
 */
class LifecycleEventDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : LifecycleEventListener {
    override fun onStateChanged(owner: LifecycleHost, event: Lifecycle.Event) {
        // Kinds 0 to 3 are matched explicitly, and any other value takes the start/stop branch.
        // Stored values of the wrong type for the chosen kind throw ClassCastException.
        when (kind) {
            0 -> {
                val dispatcher = first as androidx.activity.d
                val activity = second as androidx.activity.a
                // Only ON_CREATE acts here. It fetches the platform back-invoked dispatcher for
                // the activity, stores it on the first value, and then calls that value's method.
                if (event == Lifecycle.Event.ON_CREATE) {
                    val invoker: OnBackInvokedDispatcher =
                        BackInvokedDispatcherProvider.instance.dispatcherFor(activity)
                    dispatcher.e = invoker
                    dispatcher.e(dispatcher.g)
                }
            }
            1 -> {
                val navigator: androidx.navigation.k = first as androidx.navigation.fragment.c
                val entry = second as androidx.navigation.c
                // On resume, the entry is handed on only if the list read from the navigator state
                // still contains it.
                if (event == Lifecycle.Event.ON_RESUME &&
                    ((navigator.b().e_3.a as kotlinx.coroutines.flow.l).value as List<*>).contains(entry)
                ) {
                    if (androidx.navigation.fragment.c.n()) {
                        Objects.toString(entry)
                        Objects.toString(owner)
                    }
                    navigator.b().b(entry)
                }
                // On destroy, the entry is handed on without checking the list.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (androidx.navigation.fragment.c.n()) {
                        Objects.toString(entry)
                        Objects.toString(owner)
                    }
                    navigator.b().b(entry)
                }
            }
            2 -> {
                // A null first value never matches, because the event is non-null. The function is
                // read from the state at each event, so whichever callback is current gets
                // invoked.
                if (event == first as Lifecycle.Event?) {
                    ((second as ValueState).value as Function0<*>).invoke()
                }
            }
            3 -> {
                val registry = first as LifecycleBoundRegistry
                // The entry stays registered until the owner is destroyed.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    registry.unregister(second as RegistryEntry)
                }
            }
            else -> {
                when (event) {
                    // ON_START invokes the first value and ON_STOP invokes the second. Every other
                    // event is ignored.
                    Lifecycle.Event.ON_START -> (first as c.e).invoke()
                    Lifecycle.Event.ON_STOP -> (second as c.f).invoke()
                    else -> Unit
                }
            }
        }
    }
}
