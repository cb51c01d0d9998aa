/*
 * Turns each ResponseResource emission into fragment UI updates. A success with non-empty
 * completion text, while a request is pending, counts the success, reports usage and advances the
 * attempt count. It then marks the request done and saves history with a callback that navigates
 * to the saved result. Failures go to the error handler, and every other state only updates
 * loading.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.common.model.UsageContext

import unnamed.CompletionTextExtractor
import unnamed.FlowCollector
import android.util.Log
import unnamed.UsageTracker

class ResponseResourceCollector(
    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest02
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        Log.d("LOG_STATE_FLOW", value.toString())
        // A value that is not a ResponseResource throws here.
        val resource = value as ResponseResource<*>
        when (resource) {
            is ResponseResource.Success -> {
                (resource.valueOrNull as CompletionResponse?)?.let {
                    val completionText = CompletionTextExtractor.extractText(it).orEmpty()
                    // A success with no response or with empty text returns without touching the
                    // loading state.
                    if (completionText.isEmpty()) {
                        return@let
                    }
                    if (model.isRequested) {
                        test.countRequestSuccessful()
                        // Usage is reported with the success count as read before
                        // increaseAttemptCount runs.
                        UsageTracker.trackUsage(
                            UsageContext.IN_APP,
                            PageScreen.fromEndpoint(test.viewModel.selectedFeature),
                            test.attemptCount.success,
                            test.viewModel.selectedFeature,
                            it.usage,
                            test.isPremiumAccount()
                        )
                        test.increaseAttemptCount(true)
                        model.requestDone()
                        // The grammar flag is true only when the selected feature is GRAMMAR.
                        model.saveHistory(
                            completionText,
                            model.selectedFeature == Endpoint.GRAMMAR,
                            PostNavigateLambda(test = test)
                        )
                    }
                    test.handleLoading(resource.isLoading)
                }
            }

            is ResponseResource.Fail -> {
                resource.throwableOrNull?.let { test.handleError(it) }
                test.handleLoading(resource.isLoading)
            }

            else -> test.handleLoading(resource.isLoading)
        }
    }
}
