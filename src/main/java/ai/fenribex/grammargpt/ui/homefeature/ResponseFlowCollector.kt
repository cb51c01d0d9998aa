/*
 * Consumes response states: a successful completion with text is counted, tracked, saved to
 * history and navigated to, a failure goes to the fragment's error handler, and loading is
 * mirrored to the fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.common.model.UsageContext
import kotlinx.coroutines.flow.FlowCollector
import unnamed.CompletionTextExtractor
import android.util.Log
import unnamed.UsageTracker

class ResponseFlowCollector(
    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest04
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        Log.d("LOG_STATE_FLOW", value.toString())
        // Any value that is not a ResponseResource throws here.
        val result = value as ResponseResource<*>
        if (result is ResponseResource.Success) {
            // A success with no completion returns without updating loading.
            val completion = result.valueOrNull as CompletionResponse? ?: return
            val text = CompletionTextExtractor.extract(completion)
            // Empty or null text skips everything, loading included.
            if (!text.isNullOrEmpty()) {
                // Counting, tracking and saving run only while isRequested is true.
                if (model.isRequested) {
                    test.countRequestSuccessful()
                    val feature = test.viewModel.selectedFeature
                    // Reads attemptCount.success before increaseAttemptCount runs, so it reports
                    // the count from before this success.
                    UsageTracker.trackUsage(
                        UsageContext.IN_APP,
                        PageScreen.forEndpoint(feature),
                        test.attemptCount.success,
                        feature,
                        completion.usage,
                        test.isPremiumAccount
                    )
                    test.increaseAttemptCount(true)
                    model.requestDone()
                    model.saveHistory(
                        text,
                        model.selectedFeature == Endpoint.GRAMMAR,
                        PostNavigationLambda(test)
                    )
                }
                test.handleLoading(result.isLoading)
            }
        } else {
            if (result is ResponseResource.Fail) {
                val error = result.throwableOrNull
                // A failure without a throwable skips error handling but still updates loading.
                if (error != null) {
                    test.handleError(error)
                }
            }
            test.handleLoading(result.isLoading)
        }
    }
}
