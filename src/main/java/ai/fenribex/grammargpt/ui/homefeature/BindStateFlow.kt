/*
 * Collects completion responses while the fragment is at least started, and passes them to the
 * home screen fragment and the view model. A success with non-empty text is counted, tracked and
 * saved to history only while the view model reports a pending request. A failure goes to the
 * fragment's error handler. Loading state reaches the fragment for every state that is not a
 * success, and for a success that carries text.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.common.model.UsageContext
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import unnamed.CompletionTextUtils
import unnamed.DebugLogger
import unnamed.UsageTracker

private suspend fun bindStateFlow(fragment: Fragment, stateFlow: StateFlow<ResponseResource<CompletionResponse>>, viewModel: FeatureHomeViewModel, featureHomeFragmentV2: FeatureHomeFragmentV2) {
    // repeatOnLifecycle starts collecting each time the lifecycle reaches STARTED and cancels it
    // when the lifecycle drops below, so no updates reach the fragment while it is stopped.
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        stateFlow.collect {
            DebugLogger.log("LOG_STATE_FLOW", it.toString())
            if (it is ResponseResource.Success<CompletionResponse>) {
                val data = it.valueOrNull
                // A success whose value is null, or whose extracted text is empty, returns without
                // updating loading state, counters or history.
                if (data == null) {
                    return@collect
                }
                val result = CompletionTextUtils.getText(data)?: ""
                if (result.isNotEmpty()) {
                    // The isRequested check gates all bookkeeping, so a success seen while no
                    // request is pending only updates loading.
                    if (viewModel.isRequested) {
                        featureHomeFragmentV2.countRequestSuccessful()
                        // The success count is read here, before increaseAttemptCount runs, so the
                        // tracked value does not include this response.
                        UsageTracker.trackUsage(
                            UsageContext.IN_APP,
                            PageScreen.fromEndpoint(featureHomeFragmentV2.viewModel.selectedFeature),
                            featureHomeFragmentV2.attemptCount.success,
                            featureHomeFragmentV2.viewModel.selectedFeature,
                            data.usage,
                            featureHomeFragmentV2.isPremiumAccount()
                        )
                        featureHomeFragmentV2.increaseAttemptCount(true)
                        viewModel.requestDone()
                        // The boolean argument is true only when the grammar endpoint is selected,
                        // and the callback passed along wraps the fragment.
                        viewModel.saveHistory(
                            result,
                            viewModel.selectedFeature == Endpoint.GRAMMAR,
                            ResultNavigationCallback(featureHomeFragmentV2)
                        )
                    }
                    featureHomeFragmentV2.handleLoading(it.isLoading)
                }
            } else {
                // A state that is neither success nor fail only updates loading, and a fail
                // without a throwable skips the error handler.
                if (it is ResponseResource.Fail<CompletionResponse>) {
                    it.throwableOrNull?.let { it1 -> featureHomeFragmentV2.handleError(it1) }
                }
                featureHomeFragmentV2.handleLoading(it.isLoading)
            }
        }
    }
}
