/*
 * Posts a ResultNavigationRunnable for each result id onto the main looper, so callers may be on
 * any thread.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Handler
import android.os.Looper

internal fun resultNavigationCallback(test: FeatureHomeFragmentTest05): (Long) -> Unit = { resultId ->
    Handler(Looper.getMainLooper()).post(ResultNavigationRunnable(test, resultId))
}
