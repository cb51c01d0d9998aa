/*
 * Receives each response state from the flow and updates the fragment. On success with non-empty
 * completion text and a pending request, it counts the attempt, logs usage and saves the result to
 * history, with a callback that posts navigation to the result. On failure it passes the error on.
 * Every state then updates the loading indicator, except a success whose response or text is
 * missing or empty, which returns first.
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

class ResponseCollector<T>(
    private val model: FeatureHomeViewModel,
    private val fragment: FeatureHomeFragmentTest06
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        Log.d("LOG_STATE_FLOW", value.toString())

        // The cast throws at runtime if the flow emits anything other than a ResponseResource.
        val resource = value as ResponseResource<*>
        when (resource) {
            is ResponseResource.Success -> {
                val response = (resource.getValueOrNull() as CompletionResponse?) ?: return
                val result = CompletionTextExtractor.extractText(response) ?: ""
                if (result.isEmpty()) return

                // The success work runs only while the model reports a pending request, and
                // requestDone is called before history is saved.
                if (model.isRequested) {
                    fragment.countRequestSuccessful()
                    UsageTracker.trackUsage(
                        UsageContext.IN_APP,
                        PageScreen.fromEndpoint(fragment.viewModel.selectedFeature),
                        fragment.attemptCount.success,
                        fragment.viewModel.selectedFeature,
                        response.usage,
                        fragment.isPremiumAccount
                    )
                    // attemptCount.success is read for usage tracking before it is increased, so
                    // the usage record holds the count from before this success.
                    fragment.increaseAttemptCount(true)
                    model.requestDone()
                    model.saveHistory(
                        result,
                        model.selectedFeature == Endpoint.GRAMMAR,
                        PostNavigationFunction(fragment)
                    )
                }

                fragment.handleLoading(resource.isLoading)
            }

            is ResponseResource.Fail -> {
                resource.getThrowableOrNull()?.let { error -> fragment.handleError(error) }
                fragment.handleLoading(resource.isLoading)
            }

            else -> {
                fragment.handleLoading(resource.isLoading)
            }
        }
    }
}
