package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow

/** Collects [flow] with a [ResponseFlowCollector] while [view] is at least started. */
internal suspend fun bindResponseFlow(
    view: Fragment,
    flow: StateFlow<Any?>,
    model: FeatureHomeViewModel,
    test: FeatureHomeFragmentTest04
) {
    // Collection stops below STARTED and restarts with a new collector, which receives the
    // StateFlow's latest value again.
    view.repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect(ResponseFlowCollector(model, test))
    }
}
