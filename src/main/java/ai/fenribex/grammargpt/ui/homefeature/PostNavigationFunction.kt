/*
 * Turns a saved result id into navigation: the id is posted to the main looper inside a
 * NavigateResultRunnable, so navigation runs later on the main thread.
 */
package ai.fenribex.grammargpt.ui.homefeature

import android.os.Handler
import android.os.Looper
import unnamed.OneArgFunction
import unnamed.UnitResult

class PostNavigationFunction(private val fragment: FeatureHomeFragmentTest06) :
    OneArgFunction<Long> {

    override fun invoke(resultId: Long): UnitResult {
        postNavigation(resultId)
        return UnitResult
    }

    fun postNavigation(resultId: Long) {
        Handler(Looper.getMainLooper()).post(NavigateResultRunnable(fragment, resultId))
    }
}
