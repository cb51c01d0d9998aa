/*
 * Receives a saved result id and posts navigation to it onto the main thread's queue.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Handler
import android.os.Looper

class PostNavigateLambda(private val test : FeatureHomeFragmentTest02) : (Any?) -> Unit {
    fun postNavigation(resultId: Long) {
        Handler(Looper.getMainLooper()).post(NavigateToResultTask(test, resultId))
    }

    override fun invoke(value: Any?) {
        // The value must be a Number, so Int 7 becomes 7L; anything else, or null, throws here.
        postNavigation((value as Number).toLong())
    }
}
