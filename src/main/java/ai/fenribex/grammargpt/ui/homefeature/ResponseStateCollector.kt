/*
 * Turns each emitted response state into fragment UI updates and usage bookkeeping. Values are
 * cast to ResponseResource<CompletionResponse>. A success with non-empty text, while the view
 * model has a request pending, counts the success, reports usage, bumps the attempt count, marks
 * the request done and saves history, whose listener later posts navigation to the result on the
 * main thread. Failures pass their throwable to the fragment's error handling; failures and other
 * states then forward the loading flag.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.models.CompletionResponse
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.ResponseResource
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.core.common.model.UsageContext
import kotlinx.coroutines.flow.FlowCollector
import android.util.Log
import unnamed.UsageTracker
import unnamed.text

class ResponseStateCollector<T>(
    private val viewModel: FeatureHomeViewModel,
    private val fragment: FeatureHomeFragmentTest03
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        Log.d("LOG_STATE_FLOW", value.toString())
        // Only the ResponseResource class is checked at runtime; its type argument is erased.
        val resource = value as ResponseResource<CompletionResponse>
        when (resource) {
            is ResponseResource.Success -> {
                resource.valueOrNull?.let { responseValue ->
                    val translation = responseValue.text() ?: ""
                    if (translation.isNotEmpty()) {
                        if (viewModel.isRequested) {
                            fragment.countRequestSuccessful()
                            UsageTracker.trackUsage(
                                context = UsageContext.IN_APP,
                                page = PageScreen.fromEndpoint(fragment.viewModel.selectedFeature),
                                attemptCount = fragment.attemptCount.success,
                                endpoint = fragment.viewModel.selectedFeature,
                                usage = responseValue.usage,
                                premium = fragment.isPremiumAccount()
                            )
                            // attemptCount.success is read for tracking before this increase, so
                            // the tracked count excludes the current success.
                            fragment.increaseAttemptCount(true)
                            viewModel.requestDone()
                            viewModel.saveHistory(
                                translation = translation,
                                isGrammar = viewModel.selectedFeature == Endpoint.GRAMMAR,
                                navigateListener = NavigateToResultHandler(fragment)
                            )
                        }
                        // A success with a null value or empty text never reaches this call,
                        // leaving loading unchanged.
                        fragment.handleLoading(resource.isLoading)
                    }
                }
            }
            is ResponseResource.Fail -> {
                // A Fail without a throwable skips error handling but still updates loading.
                resource.throwableOrNull?.let { throwable ->
                    fragment.handleError(throwable)
                }
                fragment.handleLoading(resource.isLoading)
            }
            else -> {
                fragment.handleLoading(resource.isLoading)
            }
        }
    }
}
