/*
 * Fragment extension helpers: navigation wrappers around the NavController that swallow any
 * exception, lifecycle-bound flow collectors, delayed and main-thread callbacks, and a try-catch
 * runner. Helpers launched on viewLifecycleOwner need a view to exist when called and are
 * cancelled with that view, while the StateFlow and SharedFlow binders follow the fragment's own
 * lifecycle.
 */
package ai.fenribex.grammargpt.core.common.ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun Fragment.navigateBack() {
    try {
        // The Boolean saying whether anything was popped is dropped; a fragment with no
        // NavController just does nothing.
        findNavController().popBackStack()
    } catch (e: Exception) {
    }
}

fun Fragment.navigateToId(
    @IdRes id: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    try {
        // Failures such as an unknown destination id are caught, so the caller cannot tell whether
        // navigation happened.
        findNavController().navigate(id, args, navOptions, navigatorExtras)
    } catch (e: Exception) {
    }
}

fun Fragment.navigateWithDirections(directions: NavDirections) {
    try {
        findNavController().navigate(directions)
    } catch (e: Exception) {
    }
}

fun Fragment.navigateUp() {
    try {
        findNavController().navigateUp()
    } catch (e: Exception) {
    }
}

/** Collects [flow] on the view lifecycle while it is at least STARTED. */
fun <T> Fragment.bindWithFlow(flow: Flow<T>, action: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection stops below STARTED and restarts on return, so a cold flow re-runs from its
        // start each time.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { action.invoke(it) }
        }
    }
}

/** Collects the latest values of [stateFlow] while the fragment is at least STARTED. */
fun <T> Fragment.bindWithStateFlow(stateFlow: StateFlow<T>, action: (T) -> Unit) {
    // collectLatest cancels a running action when a newer value arrives.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            stateFlow.collectLatest { action.invoke(it) }
        }
    }
}

/** Collects [sharedFlow] while the fragment is at least STARTED. */
fun <T> Fragment.bindWithSharedFlow(sharedFlow: SharedFlow<T>, action: (T) -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Values emitted while stopped are lost unless the SharedFlow replays them.
            sharedFlow.collect { action.invoke(it) }
        }
    }
}

fun Fragment.onDelay(timeMillis: Long = 200L, callback: () -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // If the view is destroyed within the delay, the callback never runs.
        delay(timeMillis)
        callback.invoke()
    }
}

fun Fragment.onMainScope(callback: () -> Unit) {
    // Posts the callback to the main thread rather than running it inline.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        callback.invoke()
    }
}

fun Fragment.invokeSafely(callback: () -> Unit) {
    // Any exception thrown by the callback is discarded.
    try {
        callback()
    } catch (e: Exception) {
    }
}

/** navigateToId under the name the tool screens call it by. */
fun Fragment.navigateById(@IdRes id: Int, bundle: Bundle? = null) = navigateToId(id, bundle)
