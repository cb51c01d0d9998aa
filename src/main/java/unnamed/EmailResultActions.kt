/*
 * Handles taps on the email composer's result area, and most handlers first log an analytics
 * event. Copy puts the result text on the clipboard. Expand navigates to an expanded output screen
 * with the text, and sound either opens the store or speaks the text. Input only logs, and only
 * for history entries. Copy reads text from the given resultView, while expand and sound read it
 * through the fragment's binding.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
import ai.fenribex.grammargpt.core.common.ext.navigateById
import android.os.Bundle

class EmailResultActions(
    private val fragment: EmailComposerFragment,
    private val resultView: ResultView
) : EmailResultListener {
    override fun onCopyClick() {
        Analytics.trackResultTapCopy(Endpoint.EMAIL)
        // The copy event is tracked before this check, so it is logged even when no context is
        // available and nothing is copied.
        val context = resultView.context ?: return
        CommonUtils.copyToClipboard(
            context,
            resultView.resultContent,
            context.getString(R.string.your_prompt_copied)
        )
    }

    override fun onExpandClick() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_expand",
                mapOf("type" to Endpoint.EMAIL.featureValue)
            )
        )
        val args = Bundle().apply {
            // If the binding or its result view is null, OUTPUT is stored as null and navigation
            // still happens.
            putString("OUTPUT", fragment.binding?.resultView?.resultContent)
        }
        fragment.navigateById(R.id.email_fragment_to_expand_output_fragment, args)
    }

    override fun onSoundClick() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "result_tap_sound",
                mapOf("type" to Endpoint.EMAIL.featureValue)
            )
        )
        // The store is shown only when the user is not premium and the remote flag is on. Its
        // empty handler means nothing is spoken after the store closes.
        if (!fragment.isPremium() && RemoteConfigs.isSpeakUsingGcpEnabled()) {
            fragment.showDirectStore(
                DirectStoreFrom.FEATURE_LIMIT,
                Endpoint.EMAIL,
                ResultHandler { }
            )
            return
        }

        val outputResult = fragment.binding?.resultView?.resultContent
        // A null or empty result speaks nothing. (onSpeakStarted, once called after speaking, is written nowhere.)
        if (!outputResult.isNullOrEmpty()) {
            fragment.speakText(outputResult.toString())
        }
    }

    override fun onInputClick() {
        // Outside history mode this tap does nothing at all.
        if (fragment.emailViewModel.isFromHistory) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    "history_tap_text_box",
                    mapOf("type" to Endpoint.EMAIL.featureValue)
                )
            )
        }
    }
}
