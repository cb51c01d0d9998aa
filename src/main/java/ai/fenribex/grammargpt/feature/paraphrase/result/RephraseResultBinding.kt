/*
 * Ties the collection of rephrase results to the fragment lifecycle and posts result text to the
 * main thread for display.
 */
package ai.fenribex.grammargpt.feature.paraphrase.result

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SharedFlowHolder

internal suspend fun RephraseFragment.bindRephraseResults(
    sharedFlowHolder: SharedFlowHolder,
    fragment: RephraseFragment,
) {
    // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and
    // relaunches it on return.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectRephraseResults(sharedFlowHolder, fragment)
    }
}

internal fun RephraseFragment.launchShowResult(resultText: String) {
    lifecycleScope.launch(Dispatchers.Main) {
        showResult(resultText)
    }
}
