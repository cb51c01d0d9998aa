/*
 * Collects the flow into a fresh ResponseCollector each time the fragment reaches STARTED;
 * repeatOnLifecycle cancels collection when the fragment stops.
 */
package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import unnamed.FlowSource

suspend fun bindWithStateFlow(
    fragment: Fragment,
    flow: FlowSource,
    model: FeatureHomeViewModel,
    test: FeatureHomeFragmentTest06
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(ResponseCollector(model, test))
    }
}
