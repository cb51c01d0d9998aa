/*
 * Takes a total time and posts navigation to the result screen onto the main thread's queue.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Handler
import android.os.Looper

internal class DelayedNavigationAction(private val fragment: FeatureHomeFragmentTest05) :
    (Long) -> Unit {
    override fun invoke(totalTime: Long) {
        postNavigation(totalTime)
    }

    fun postNavigation(totalTime: Long) {
        // A Handler on the main looper makes the navigation run on the UI thread after the current
        // message, whatever thread calls this.
        Handler(Looper.getMainLooper()).post(ResultNavigationRunnable(fragment, totalTime))
    }
}
