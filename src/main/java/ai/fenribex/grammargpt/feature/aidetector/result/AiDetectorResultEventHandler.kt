/*
 * Turns each event from the result screen into navigation or a side effect on the hosting
 * fragment. `emit` sends each event to one action: going back, asking for a Play review, opening
 * chat, opening the store, opening the humanizer with text, or clearing the input and leaving.
 * Every path of the review attempt ends in `onReviewFinished`, which pops the back stack, whether
 * the request succeeds, fails, throws or finds the fragment detached. The chat path needs an
 * attached context and otherwise just closes the screen.
 */
package ai.fenribex.grammargpt.feature.aidetector.result

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import androidx.core.os.bundleOf
import ai.fenribex.grammargpt.core.ads.freeusage.DailyFreeUsageImpl
import ai.fenribex.grammargpt.core.common.model.UsageContext
import org.koin.android.ext.android.get
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.AiDetectorResultEvent

class AiDetectorResultEventHandler(
    private val fragment: AiDetectorResultFragment,
) : FlowCollector<AiDetectorResultEvent> {
    override suspend fun emit(event: AiDetectorResultEvent) {
        when (event) {
            is AiDetectorResultEvent.NavigateBack -> fragment.findNavController().popBackStack()
            is AiDetectorResultEvent.ShowReview -> tryShowGoogleReview()
            is AiDetectorResultEvent.OpenFreshChat -> openFreshChat()
            // Matched without `is`, so `ShowStore` is compared by equality as a single object.
            AiDetectorResultEvent.ShowStore -> openStore()
            is AiDetectorResultEvent.OpenHumanizerAction ->
                fragment.findNavController().navigate(
                    R.id.humanizer_graph,
                    bundleOf("prefill_text" to event.text)
                )

            is AiDetectorResultEvent.DismissDialog -> {
                // The input is cleared before popping, so it is empty once this screen is gone.
                val inputViewModel = fragment.inputViewModel
                inputViewModel.resetInput()
                fragment.findNavController().popBackStack()
            }
        }
    }

    private fun tryShowGoogleReview() {
        val activity = fragment.activity
        val context = fragment.context
        // Bound once so that every exit of the review attempt (success, failed request, detached
        // fragment, exception) closes the screen through the same call.
        val onNext = this::onReviewFinished
        try {
            if (activity != null && context != null) {
                // Falls back to the fragment's own context if the application context is null.
                val applicationContext = context.applicationContext ?: context

                val reviewManager = ReviewManagerFactory.create(applicationContext)
                val requestTask = reviewManager.requestReviewFlow()

                // Both listeners run later, after the Play task completes, so the screen stays
                // open until the review flow ends.
                requestTask.addOnCompleteListener { request ->

                    if (request.isSuccessful) {
                        val reviewInfo = request.result

                        // `launchReviewFlow` needs the activity, not the application context used
                        // to build the manager.
                        val activityContext = activity

                        val flow =
                            reviewManager.launchReviewFlow(
                                activityContext,
                                reviewInfo
                            )
                        // Runs when the flow finishes, whether or not the user left a rating.
                        flow.addOnCompleteListener {
                            onNext()
                        }
                    } else {
                        onNext()
                    }
                }

            } else {
                onNext()
            }
        } catch (exception: Exception) {
            onNext()
        }
    }

    private fun onReviewFinished() {
        fragment.findNavController().popBackStack()
    }

    private fun openFreshChat() {
        val context = fragment.context
        // Without a context chat cannot be opened, so the screen simply closes.
        if (context == null) {
            fragment.findNavController().popBackStack()
            return
        }
        // Started in the view's lifecycle scope on the main thread, so it is cancelled if the view
        // is destroyed first.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            fragment.openFreshChat(context)
        }
    }

    private fun openStore() {
        // The usage helper is resolved from Koin through the fragment; the context may be null
        // here.
        fragment.get<DailyFreeUsageImpl>().openAiDetectorLimit(
            fragment.context, Endpoint.AI_DETECTOR.featureValue, UsageContext.IN_APP, null, null
        )
    }
}
