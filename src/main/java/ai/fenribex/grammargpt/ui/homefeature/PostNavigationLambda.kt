package ai.fenribex.grammargpt.ui.homefeature

import android.os.Handler
import android.os.Looper

/** Navigates to the saved result on the main thread. */
internal class PostNavigationLambda(private val test: FeatureHomeFragmentTest04) : (Any?) -> Unit {

    fun postNavigation(resultId: Long) {
        // Posting puts navigation on the main thread, whatever thread invokes this.
        Handler(Looper.getMainLooper()).post(UsageNavigationRunnable(test, resultId))
    }

    override fun invoke(p1: Any?) {
        // A non-Number or null argument throws here.
        postNavigation((p1 as Number).toLong())
    }
}
