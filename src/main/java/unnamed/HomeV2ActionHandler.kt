/*
 * Turns home V2 screen callbacks into calls on the fragment and its view model. Option toggles
 * rewrite the options state. A rephrase result is first checked against the grammar input limit,
 * then tracked, then either started or sent to the writing screen. Visibility and refresh
 * callbacks adjust navigation, the input view and scrolling. Email setting choices update the view
 * model.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import android.view.View

/**
 * Callbacks from the home V2 screen's input, option and email settings views.
 */
class HomeV2ActionHandler(val fragment: FeatureHomeV2Fragment) :
    HomeCallbacks,
    EmailConfigurationsListener,
    OptionCallbacks {

    // OptionCallbacks
    override fun setFlagEnabled(enabled: Boolean) {
        fragment.viewModel.run {
            // The copy also resets `extra` to false, so any toggle of the flag clears `extra`.
            updateOptions(optionsFlow.value.copy(flagEnabled = enabled, extra = false))
        }
    }
    override fun onResult(options: ParaphraseOptions?) {
        // Because `run` is inline, the `return` below exits `onResult` itself. Over-limit input
        // therefore skips tracking and any request. When there is no binding or content, the
        // length check is skipped.
        run {
            val content = fragment.binding?.featureInput?.getContent()
            if (content != null) {
                val inputLen = content.length
                // Over the input limit: premium users go to the endpoint, free users get the limit popup.
                if (inputLen > AppUtilities.getGrammarLimit(fragment.isPremium)) {
                    if (fragment.isPremium) {
                        fragment.handleEndpoint(fragment.viewModel.currentEndpoint)
                    } else {
                        FreeUsageFragment.showLimitPopup(
                            fragment,
                            fragment.viewModel.currentEndpoint,
                            PageScreen.GRAMMAR,
                            inputLen,
                        )
                    }
                    return
                }
            }
        }
        // Tracking comes before the options null check, so it is recorded even for null options,
        // with null tone, style and length.
        Analytics.trackParaphraseCheckWithDefaults(
            options?.tone,
            options?.style,
            options?.length,
            PageScreen.GRAMMAR_RESULT,
            tonePrefillKey = FeatureHomeV2Fragment.toneKey(options?.tone),
            usageContext = UsageContext.IN_APP,
        )
        val r = options?.let {
            EndpointRequest(
                Endpoint.REPHRASE,
                it.tone,
                it.style,
                it.length,
                false,
            )
        }

        // Null options build no request, and the user is sent to the writing modification screen
        // for REPHRASE instead.
        if (r == null) {
            fragment.openWritingModification(Endpoint.REPHRASE)
            return
        }

        fragment.handleState(r)
    }

    // HomeCallbacks
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            fragment.hideNavAndBanner()
            fragment.collapseInputView()
        } else {
            fragment.showNavAndBanner()
        }
    }
    override fun onRefresh() {
        // The collapsed flag is read before toggling. Only an expansion scrolls, and the scroll is
        // posted so it runs after the toggle rather than inside this call.
        val isCollapsed = fragment.viewModel.optionsState.value.isCollapsed
        fragment.viewModel.toggleOptions()
        if (isCollapsed) {
            fragment.binding?.nestedScrollView?.apply {
                post {
                    fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }

    override fun onLanguageSelected(language: EmailLanguageOption) {
        fragment.viewModel.setSelectedLanguage(language)
    }

    override fun onToneSelected(tone: EmailToneOption) {
        fragment.viewModel.setEmailTone(tone)
        // Tone and length choices clear the dirty flag. A language choice does not.
        fragment.viewModel.clearOptionsDirty()
    }

    override fun onLengthSelected(length: WritingLength) {
        fragment.viewModel.setWritingLength(length)
        fragment.viewModel.clearOptionsDirty()
    }
}
