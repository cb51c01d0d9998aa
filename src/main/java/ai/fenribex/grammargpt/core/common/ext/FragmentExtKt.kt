package ai.fenribex.grammargpt.core.common.ext

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.NavigationDirections

/**
 * Common extension functions for Fragments
 *
 * This file contains extension functions for Fragment to simplify
 * common operations like navigation and lifecycle handling.
 */
/**
 * Navigates back and handles any exceptions that might occur
 */
fun Fragment.navigateUp() {
    // This fails silently when the fragment has no NavController.
    try {
        findNavController().navigateUp()
    } catch (e: Exception) {
        // Navigation failures are ignored
    }
}

/**
 * Safely navigates to a destination using navigation directions
 * Wraps navigation in try/catch to avoid crashes
 *
 * @param directions Navigation directions to execute
 */
fun Fragment.navigateWithDirections(directions: NavigationDirections) {
    try {
        // An action that is not valid from the current destination throws, and that is ignored.
        findNavController().navigate(directions.actionId, directions.arguments)
    } catch (e: Exception) {
        // Navigation failures are ignored
    }
}

/**
 * Safely navigates to a destination using a resource ID
 *
 * @param resId The resource ID of the destination
 * @param args Optional arguments to pass to the destination
 */
fun Fragment.navigate(resId: Int, args: Bundle? = null) {
    try {
        findNavController().navigate(resId, args)
    } catch (e: Exception) {
        // Navigation failures are ignored
    }
}

/**
 * Safely performs a popBackStack operation
 */
fun Fragment.popBackStack() {
    try {
        findNavController().popBackStack()
    } catch (e: Exception) {
        // Navigation failures are ignored
    }
}

/**
 * Lifecycle scope convenience extension for delayed execution
 *
 * @param delay Delay in milliseconds
 * @param task Function to execute after delay
 */
fun Fragment.onDelay(delay: Long, task: () -> Unit) {
    // Tied to the view lifecycle, so the task is dropped if the view is destroyed before the delay
    // ends.
    viewLifecycleOwner.lifecycleScope.launch {
        kotlinx.coroutines.delay(delay)
        task()
    }
}

/**
 * Runs code on the main thread within the fragment's lifecycle
 *
 * @param task Code to run on the main thread
 */
fun FreeUsageFragment.onMainScope(task: () -> Unit) {
    // Cancelled with the view, so the task never runs after the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { task() }
}

/**
 * Runs code safely and catches any exceptions
 * Use for operations that might throw but shouldn't crash the app
 *
 * @param task Code to run safely
 */
fun Fragment.runSafely(task: () -> Unit) {
    // Only Exception is caught; Errors still propagate.
    try {
        task()
    } catch (e: Exception) {
        // Errors are ignored
    }
}
