/*
 * Passes values from a flow into GrammarCheckFragment, and kind chooses how each value is read.
 * Kind 0 reads it as a HumanizeStoreEvent and opens the humanize direct store. Kind 1 reads it as
 * a HumanizerAction and drives the humanizer through the view model, the clipboard and the result
 * panel. Any other kind reads it as a GrammarResultEvent and handles result tracking, errors,
 * navigation to paraphrase and the result buttons. The collector keeps no state of its own beyond
 * fragment and kind.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.common.ext.runDelayed
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import android.os.Bundle

class GrammarCheckCollector(val fragment: GrammarCheckFragment, val kind: Int) :
FlowCollector<Any?> {
  /**
   * A value of the wrong type for the chosen kind fails its cast with ClassCastException, while
   * null passes the cast.
   */
  override suspend fun emit(`value`: Any?) {
    when (kind) {
      0 -> {
        // Each of the three store events passes its own source and a HumanizeCallback numbered 0,
        // 1 or 2; any other value, null included, is ignored.
        val event = value as HumanizeStoreEvent?
        if (event == HumanizeDone) {
          fragment.openDirectStore(DirectStoreFrom.HUMANIZE_VOICEDONE,
              DirectStorePage.HUMANIZE, HumanizeCallback(fragment, 0))
        } else if (event == HumanizeCreate) {
          fragment.openDirectStore(DirectStoreFrom.HUMANIZE_CREATE,
              DirectStorePage.HUMANIZE, HumanizeCallback(fragment, 1))
        } else if (event == HumanizeExit) {
          fragment.openDirectStore(DirectStoreFrom.HUMANIZE_EXIT,
              DirectStorePage.HUMANIZE, HumanizeCallback(fragment, 2))
        }
      }
      1 -> {
        val action = value as HumanizerAction?
        if (action == HumanizerRetry) {
          fragment.getViewModel().onEvent(RetryHumanizeEvent)
        } else if (action is HumanizerOptionsChange) {
          fragment.getViewModel().onEvent(OptionsChangeEvent(action.first, action.second, action.third))
        } else if (action is HumanizerCopy) {
          val text = action.text
          val context = fragment.context
          // Copying is skipped when the fragment has no context.
          if (context != null) {
            val label = fragment.getString(R.string.copied)
            ClipboardHelper.copyToClipboard(context, text, label)
          }
        } else if (action is HumanizerApply) {
          fragment.applyResult(action.content)
        } else if (action == HumanizerClose) {
          fragment.closeResult()
        } else if (action == HumanizerRegenerate) {
          fragment.getViewModel().onEvent(RegenerateEvent)
        } else if (action == HumanizerUpgrade) {
          FreeUsageFragment.showUpgradeStore(fragment, DirectStoreFrom.UPGRADE,
              Endpoint.HUMANIZE, StoreCallback(3), null, 24)
        } else if (action == HumanizerDismiss) {
          fragment.showHumanizer(false)
        } else if (action == HumanizerResultViewed) {
          fragment.hideLoading()
          // Loading is hidden and usage refreshed for every user, but free usage is consumed only
          // when the user is not premium.
          if (!fragment.isPremium()) {
            fragment.consumeFreeUsage()
          }
          fragment.updateUsage("when view humanizer result (grammar)")
        } else if (action == HumanizerOpen) {
          GrammarCheckFragment.openHumanizer(fragment)
        } else {
          // An action that matched nothing above, null included, must be HumanizerRate, or
          // NoWhenBranchMatchedException is thrown.
          if (action !is HumanizerRate) {
            throw NoWhenBranchMatchedException()
          }
          fragment.getViewModel().onEvent(RateEvent(action.first, action.second))
        }
      }
      else -> {
        // A null or unmatched event falls through to the last branch and triggers nothing there.
        val event = value as GrammarResultEvent?
        if (event is GrammarCheckSuccess) {
          fragment.hideLoading()
          // Free usage is consumed here whatever the premium state.
          fragment.consumeFreeUsage()
          val usageContext = UsageContext.IN_APP
          val screen = PageScreen.GRAMMAR_RESULT
          val currentEndpoint = fragment.getViewModel().endpoint
          val rephrase = Endpoint.REPHRASE
          // The logged endpoint and the text follow the view model endpoint: REPHRASE logs
          // REPHRASE with the rephrase text, any other endpoint logs GRAMMAR with the grammar
          // text, and the text is null when grammarView is absent.
          val trackedEndpoint = if (currentEndpoint == rephrase) rephrase else Endpoint.GRAMMAR
          val successCount = fragment.usageCounter.successCount
          val result = event.result
          val premium = fragment.isPremium()
          val text = if (fragment.getViewModel().endpoint == rephrase) {
            fragment.grammarView?.getRephraseText()
          } else {
            fragment.grammarView?.getGrammarText()
          }
          Tracking.logResultViewed(usageContext, screen, successCount, trackedEndpoint, result, premium, text, null, 384)
          fragment.setResultState(true)
          fragment.updateUsage("when view result screens")
          // Only a view model that was not restored saves the grammar text to InputCache and
          // clears the loading state.
          if (!fragment.getViewModel().isRestored) {
            InputCache.save(fragment.grammarView?.getGrammarText())
            fragment.findGrammarView()?.setLoading(false)
          }
          // The interstitial is requested last, after the result state and usage are updated.
          fragment.showInterstitial(EventInterstitialAds.GRAMMAR_CHECK_SCREEN)
        } else if (event is NavigateToParaphrase) {
          val resultId = event.resultId
          // The bundle always holds the id, tone, length and specify. For example, a non-locked
          // event with isV2 true and a non-null result also adds key_home_input, KEY_RESULT and
          // key_version V2, while a non-locked event with isV2 false adds nothing more.
          val bundle = Bundle()
          bundle.putLong("key_result_id", resultId)
          bundle.putString("key_default_tone", event.defaultTone)
          bundle.putString("key_default_length", event.defaultLength)
          bundle.putString("key_default_specify", event.defaultSpecify)
          val toneLockFlow = event.toneLockFlow
          if (toneLockFlow != null) {
            bundle.putString("key_paraphrase_tone_lock_flow", toneLockFlow)
          }
          val trialConsumedTone = event.trialConsumedTone
          if (trialConsumedTone != null) {
            bundle.putString("key_paraphrase_trial_consumed_tone", trialConsumedTone)
          }
          // The locked-tone path adds the flag and the home input but never KEY_RESULT, and it
          // sets V2 only when the view model is V2.
          if (event.lockedToneNavigate) {
            bundle.putBoolean("key_locked_tone_navigate", true)
            val maxLength = InputLimits.maxInputLength(fragment.isPremium())
            val homeInput = fragment.getViewModel().homeInput
            // homeInput goes through StringTruncation.truncate with the limit
            // InputLimits.maxInputLength gives for the premium state, and a null homeInput stores
            // null.
            bundle.putString("key_home_input",
                if (homeInput != null) StringTruncation.truncate(maxLength, homeInput) else null)
            if (fragment.getViewModel().isV2()) {
              bundle.putString("key_version", "V2")
            }
          } else if (fragment.getViewModel().isV2()) {
            val maxLength = InputLimits.maxInputLength(fragment.isPremium())
            val homeInput = fragment.getViewModel().homeInput
            bundle.putString("key_home_input",
                if (homeInput != null) StringTruncation.truncate(maxLength, homeInput) else null)
            val resultText = event.result
            if (resultText != null) {
              bundle.putString("KEY_RESULT", resultText)
            }
            bundle.putString("key_version", "V2")
          }
          navigateById(fragment, R.id.grammar_fragment_to_paraphrase_result, bundle, 12)
        } else if (event is GrammarCheckError) {
          val error = event.error
          // A GrammarCheckError with a null error is ignored entirely.
          if (error != null) {
            val context = fragment.context
            val usageContext = UsageContext.IN_APP
            val endpoint = Endpoint.GRAMMAR
            val screen = PageScreen.GRAMMAR_RESULT
            val failureCount = fragment.usageCounter.failureCount
            val resources = fragment.resources
            Tracking.logResultFailed(context, ErrorMessages.trackingMessage(error, resources), endpoint,
                usageContext, screen, failureCount, error, fragment.isPremium(), null, 768)
            fragment.setResultState(false)
            val binding = fragment.binding as FragmentCheckGrammarV2Binding?
            if (binding != null) {
              val message = ErrorMessages.displayMessage(error, fragment.resources)
              ViewMessages.showMessage(binding.rootLayout, message, null, 6)
              fragment.findGrammarView()?.setLoading(false)
            }
            // ResultCallback runs 500 ms later through runDelayed.
            runDelayed(fragment, 500L, ResultCallback(fragment, 4))
          }
        } else if (event is UpdateResultText) {
          val text = event.text
          // Each findGrammarView call is checked on its own, so if no view is found both steps are
          // skipped.
          fragment.findGrammarView()?.setResultText(text)
          fragment.findGrammarView()?.showResult()
        } else {
          // Copy and apply on the result do what the humanizer's copy and apply actions do.
          if (event is ResultCopyClick) {
            val context = fragment.context
            if (context != null) {
              CommonUtils.copyToClipboard(context, event.text, fragment.getString(R.string.copied))
            }
          }
          // Copy and apply are separate ifs, so the button chain below is still checked after
          // them.
          if (event is ResultApplyClick) {
            fragment.applyResult(event.content)
          }
          if (event == ResultUpgradeClick) {
            // Upgrade from the result passes Endpoint.HUMANIZE and StoreCallback(3), the same
            // arguments as HumanizerUpgrade.
            FreeUsageFragment.showUpgradeStore(fragment, DirectStoreFrom.UPGRADE,
                Endpoint.HUMANIZE, StoreCallback(3), null, 24)
          } else if (event == ResultCloseClick) {
            fragment.closeResult()
          } else if (event == ResultOpenHumanizer) {
            GrammarCheckFragment.openHumanizer(fragment)
          } else if (event == ResultDismiss) {
            fragment.showHumanizer(false)
          }
        }
      }
    }
  }
}
