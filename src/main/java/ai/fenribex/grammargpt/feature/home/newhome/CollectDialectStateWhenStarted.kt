/*
 * Collects the flow while the fragment is at least started, handing each value to a
 * DialectStateCollector built on fragmentRef; collection stops when the fragment stops and
 * restarts on each start.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest
import unnamed.DialectViewState

private suspend fun collectDialectStateWhenStarted(
    fragment: FeatureHomeV2Fragment,
    flow: DialectViewState,
    fragmentRef: FeatureHomeV2Fragment
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collectLatest(DialectStateCollector(fragmentRef))
    }
}
