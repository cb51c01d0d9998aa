package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.ext.navigateById
import android.os.Bundle

class EmailResultActions(
    private val fragment: EmailComposerFragment,
    private val resultView: ResultView
) : EmailResultListener {
    override fun onCopyTapped() {
        Analytics.trackResultCopy(Endpoint.EMAIL)
        // The copy event is already tracked before this, so it is counted even when there is no
        // context and nothing is copied.
        val context = resultView.context ?: return
        copyToClipboard(
            context,
            resultView.getResultContent(),
            context.getString(R.string.your_prompt_copied)
        )
    }

    override fun onExpandTapped() {
        Analytics.trackEvent(
            AnalyticsEvent(
                name = "result_tap_expand",
                params = Endpoint.EMAIL.paramsFor("type")
            )
        )
        val args = Bundle().apply {
            // If the binding or result view is gone, the key is stored with a null value.
            putString("OUTPUT", fragment.binding?.resultView?.getResultContent())
        }
        fragment.navigateById(R.id.email_fragment_to_expand_output_fragment, args)
    }

    override fun onSoundTapped() {
        Analytics.trackEvent(
            AnalyticsEvent(
                name = "result_tap_sound",
                params = Endpoint.EMAIL.paramsFor("type")
            )
        )
        // Non-premium users get the store instead of speech when GCP speech is on, and the method
        // returns without speaking. Premium users, or any user when GCP speech is off, go on to
        // speak.
        if (!fragment.isPremium && RemoteConfigs.isSpeakUsingGcp()) {
            FreeUsageFragment.showDirectStore(
                fragment,
                DirectStoreFrom.FEATURE_LIMIT,
                Endpoint.EMAIL,
                DelegateWrapper(fragment, 4)
            )
            return
        }

        val outputResult = fragment.binding?.resultView?.getResultContent()
        // A null or empty result speaks nothing, and onSpeakStarted is not called.
        if (!outputResult.isNullOrEmpty()) {
            fragment.speakText(outputResult.toString())
            fragment.onSpeakStarted()
        }
    }

    override fun onTextBoxTapped() {
        // Text box taps are tracked only in history mode; otherwise this does nothing.
        if (fragment.viewModel.isHistoryMode) {
            Analytics.trackEvent(
                AnalyticsEvent(
                    name = "history_tap_text_box",
                    params = Endpoint.EMAIL.paramsFor("type")
                )
            )
        }
    }
}
