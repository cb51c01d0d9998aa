/*
 * Collects RephraseResult values from a flow and reacts to each one on the home fragment.
 * Navigation results pack their fields into a Bundle under fixed string keys and navigate by
 * action id. ResultEffect and ErrorEffect log the API outcome through AudioEventLogger and turn
 * off the loading overlay. ContentReady refreshes the input hint, and TryExampleConsumed stores a
 * preference flag. Any other result type is ignored. Because a flow calls emit for one value at a
 * time, each result is handled before the next one arrives.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.navigateById
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.remoteconfig.model.FeatureVersion
import ai.fenribex.grammargpt.core.tracking.PageScreen

import android.os.Bundle

import java.net.UnknownHostException

import unnamed.AudioEventLogger
import unnamed.ContentReady
import unnamed.DictionaryNavigation
import kotlinx.coroutines.flow.FlowCollector
import unnamed.EmailNavigation
import unnamed.EmailParamsMapper
import unnamed.EmailReplyNavigation
import unnamed.ErrorEffect
import unnamed.ErrorMessageMapper
import unnamed.GrammarCheckNavigation
import kotlinx.coroutines.Dispatchers
import unnamed.NavigateToEmailResult
import unnamed.ParaphraseNavigationResult
import unnamed.PrefsWriter
import unnamed.RephraseResult
import unnamed.ResultEffect
import unnamed.SynonymNavigation
import unnamed.TryExampleConsumed
import unnamed.ViewUtils

class HomeUiEventCollector(
    private val fragment: FeatureHomeFragment,
) : FlowCollector<RephraseResult> {
    /**
     * Dispatches on the runtime type of the result. Branches that do not launch work finish within
     * this call.
     */
    override suspend fun emit(value: RephraseResult) {
        val wordEvent = value
        when (wordEvent) {
            is ContentReady -> {
                // With no binding nothing is launched. Main.immediate runs the block right away
                // when emit is already on the main thread and dispatches it otherwise.
                fragment.binding?.let { binding ->
                    fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
                        binding.featureInput.updateHint(fragment.viewModel.endpoint)
                        fragment.updateTryExampleVisibility()
                    }
                }
            }
            is GrammarCheckNavigation -> {
                // The result id is always sent. The result text, the input and the "V2" version
                // marker are added only when a result is present.
                val bundle = Bundle().apply {
                    putLong("key_result_id", wordEvent.resultId)
                    if (wordEvent.result != null) {
                        putString("KEY_RESULT", wordEvent.result)
                        putString(
                            "KEY_INPUT",
                            wordEvent.input,
                        )
                        putString("key_version", "V2")
                    }
                }
                fragment.navigateById(R.id.home_fragment_to_grammar_check_fragment, bundle)
            }
            is ParaphraseNavigationResult -> {
                val bundle = Bundle().apply {
                    putLong("key_result_id", wordEvent.historyId)
                    putString(
                        "key_default_tone",
                        wordEvent.tone,
                    )
                    putString(
                        "key_default_length",
                        wordEvent.length,
                    )
                    putString(
                        "key_default_specify",
                        wordEvent.specify,
                    )
                    val homeInput = wordEvent.userInput
                    // When the tone is locked, the home input is sent together with the locked
                    // flag. The V2 branch below writes the same key again with the same value.
                    if (wordEvent.isToneLocked) {
                        putBoolean(
                            "key_locked_tone_navigate",
                            true,
                        )
                        putString("key_home_input", homeInput)
                    }
                    // The optional tone-lock flow and the consumed trial tone are added only when
                    // they are non-null.
                    wordEvent.toneLockFlow?.let {
                        putString("key_paraphrase_tone_lock_flow", it)
                    }
                    wordEvent.trialConsumedTone?.let {
                        putString("key_paraphrase_trial_consumed_tone", it)
                    }
                    if (wordEvent.version == FeatureVersion.V2) {
                        putString("key_home_input", homeInput)
                        putString(
                            "KEY_RESULT",
                            wordEvent.paraphraseResult,
                        )
                        putString("key_version", "V2")
                    }
                }
                fragment.navigateById(R.id.home_fragment_to_rephrase_fragment, bundle)
            }
            is EmailNavigation -> {
                val bundle = Bundle().apply {
                    putLong(
                        "key_result_id",
                        wordEvent.resultId,
                    )
                    putString("KEY_BUNDLE_EMAIL_CONTENT", wordEvent.content)
                    putString("KEY_BUNDLE_EMAIL_RECEIVER", wordEvent.receiver)
                    // The attempt count is read from the fragment's counters at the moment of
                    // navigation.
                    putInt(
                        "KEY_BUNDLE_EMAIL_ATTEMPT_COUNT",
                        fragment.counters.nonPremiumCount,
                    )
                }
                fragment.navigateById(R.id.home_fragment_to_email_fragment, bundle)
            }
            is SynonymNavigation -> {
                val bundle = Bundle().apply {
                    putLong("key_result_id", wordEvent.resultId)
                    putString(
                        "key_wordrelation_type",
                        wordEvent.relationType.key,
                    )
                }
                fragment.navigateById(R.id.action_homeFragment_to_synonymFragment, bundle)
            }
            is DictionaryNavigation -> {
                val bundle = Bundle().apply {
                    putLong("key_result_id", wordEvent.resultId)
                }
                fragment.navigateById(R.id.action_homeFragment_to_dictionaryFragment, bundle)
            }
            is EmailReplyNavigation -> {
                val bundle = Bundle().apply {
                    putString("arg_sender_intent", wordEvent.senderIntent)
                    putString("arg_ai_reply", wordEvent.aiReply)
                    putString("arg_original_email", wordEvent.originalEmail)
                }
                fragment.navigateById(R.id.action_homeFragment_to_emailReplyResultFragment, bundle)
            }
            is NavigateToEmailResult -> {
                val bundle = Bundle().apply {
                    putString("arg_content", wordEvent.content)
                    putString("arg_subject", wordEvent.subject)
                    // The email params are converted to a Parcelable so that they can go into the
                    // Bundle.
                    putParcelable("arg_email_params", EmailParamsMapper.toParcelable(wordEvent.emailParams))
                }
                fragment.navigateById(R.id.action_homeFragment_to_emailResultFragment, bundle)
            }
            is TryExampleConsumed -> {
                // The flag is written before the visibility refresh that follows it.
                PrefsWriter.write(
                    fragment.manager,
                    SharedPreferenceKey.BOOL_TRY_EXAMPLE,
                    true,
                )
                fragment.updateTryExampleVisibility()
            }
            is ResultEffect -> {
                val usage = wordEvent.usage
                // A detached fragment or a missing view returns early. In that case nothing is
                // counted or logged, and the loading overlay is left as it is.
                if (!fragment.isAdded || fragment.view == null) return
                fragment.incrementApiSuccessCount()
                val endpoint = fragment.viewModel.remoteEndpoint
                // Email and email-reply endpoints log the original content, and every other
                // endpoint logs the last input text. The choice uses remoteEndpoint, while the
                // page screen below uses currentEndpoint.
                val text =
                    if (endpoint != Endpoint.EMAIL && endpoint != Endpoint.EMAIL_REPLY) {
                        fragment.viewModel.lastInputText
                    } else {
                        fragment.viewModel.originalContent
                    }
                AudioEventLogger.logApiSuccessDefaults(
                    usageContext = UsageContext.IN_APP,
                    pageScreen = PageScreen.fromEndpoint(fragment.viewModel.currentEndpoint),
                    resultId = fragment.counters.nonPremiumCount,
                    remoteEndpoint = endpoint,
                    usage = usage,
                    isBuyStatus = fragment.isPremium(),
                    inputText = text,
                )
                fragment.setLoadingOverlay(false)
                // The request spends its free try (as the tool screens' results do), which redraws the count.
                fragment.requestReview()
            }
            is ErrorEffect -> {
                val error = wordEvent.error
                // A null error is ignored entirely, so the overlay stays on and no message is
                // shown.
                if (error != null) {
                    var endpoint = fragment.viewModel.currentEndpoint
                    // A V3 email is reported under EMAIL_REPLY, while the page screen is still
                    // derived from the unchanged current endpoint.
                    if (endpoint == Endpoint.EMAIL && fragment.viewModel.emailReplyVersion == FeatureVersion.V3) {
                        endpoint = Endpoint.EMAIL_REPLY
                    }
                    // Here resultId is filled from the elapsed-time counter, not from the count
                    // used on success.
                    AudioEventLogger.logApiErrorDefaults(
                        context = fragment.context,
                        error = ErrorMessageMapper.toErrorKey(error, fragment.resources),
                        remoteEndpoint = endpoint,
                        usageContext = UsageContext.IN_APP,
                        pageScreen = PageScreen.fromEndpoint(fragment.viewModel.currentEndpoint),
                        resultId = fragment.counters.elapsedTime,
                        usageReview = error,
                        isBuyStatus = fragment.isPremium(),
                    )
                    fragment.setLoadingOverlay(false)
                    // The user message is anchored to anchorBottomView. It is skipped when the
                    // binding is null, but the network check below still runs.
                    fragment.binding?.let { b ->
                        ViewUtils.showMessage(b.root, ErrorMessageMapper.toUserMessage(error, fragment.resources), b.anchorBottomView)
                    }
                    // Only an unknown-host failure triggers initNetwork, and that happens after
                    // the message is shown.
                    if (error is UnknownHostException) {
                        fragment.initNetwork()
                    }
                }
            }
            else -> {}
        }
    }
}
