/*
 * Posts a FragmentRunnable with argument 2 to the input view when binding exists, waits 500 ms,
 * then marks params as loaded.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import kotlinx.coroutines.delay
import unnamed.FragmentRunnable

class FeatureHomeV2FragmentLoadParams12(private val fragment: FeatureHomeV2Fragment) {
    suspend fun invoke() {
        fragment.binding?.featureInput?.post(FragmentRunnable(fragment, 2))

        delay(500)
        fragment.viewModel.setParamsLoaded(true)
    }
}
