/*
 * Turns response states from the home screen into UI effects. A success with non-empty text, while
 * the view model marks a request as pending, counts the success, reports usage, bumps the attempt
 * count, ends the request and saves history. Saving history is given a callback that posts
 * navigation to the result screen. A failure hands its throwable to the fragment. Failures and
 * other states always update loading, but a success does so only when it carries non-empty text.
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

class FeatureHomeFragmentTest05ResponseStateCollector(

    private val model: FeatureHomeViewModel,
    private val test: FeatureHomeFragmentTest05
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        Log.d("LOG_STATE_FLOW", "${value.toString()}")
        // The cast throws if the flow emits anything other than a ResponseResource, null included.
        val resource = value as ResponseResource<*>

        if (resource is ResponseResource.Success<*>) {
            val response = resource.valueOrNull as CompletionResponse?
            if (response != null) {
                val text = CompletionTextExtractor.extractText(response).orEmpty()
                if (text.isNotEmpty()) {
                    // Counting and saving happen only while isRequested is set. A StateFlow hands
                    // its current value to every new collector, so the same success can arrive
                    // again after collection restarts.
                    if (model.isRequested) {
                        test.countRequestSuccessful()
                        val context = UsageContext.IN_APP
                        val screen = PageScreen.fromEndpoint(test.viewModel.selectedFeature)
                        // Usage is reported with the success count read here, before
                        // increaseAttemptCount raises it.
                        val usageCount = test.attemptCount.success
                        val feature = test.viewModel.selectedFeature
                        val usageUnit = response.usage
                        val isPremiumAccount = test.isPremiumAccount
                        UsageTracker.trackUsage(context, screen, usageCount, feature, usageUnit, isPremiumAccount)
                        test.increaseAttemptCount(true)

                        model.requestDone()
                        model.saveHistory(
                            text,
                            model.selectedFeature == Endpoint.GRAMMAR,
                            DelayedNavigationAction(test)
                        )

                    }
                    // Loading is updated whether or not a request was pending, but only once the
                    // text is non-empty.
                    test.handleLoading(resource.isLoading)
                }
            }
        } else if (resource is ResponseResource.Fail<*>) {
            // A failure without a throwable skips error handling but still updates loading.
            val throwable = resource.throwableOrNull
            if (throwable != null) {
                test.handleError(throwable)
            }
            test.handleLoading(resource.isLoading)
        } else {
            test.handleLoading(resource.isLoading)
        }
    }
}
