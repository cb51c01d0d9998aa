/*
 * Routes each value emitted into this collector to one of twenty-seven numbered handlers, plus a
 * fallback, chosen by the integer kind given at construction. The untyped target is cast to
 * whatever that handler needs. Most handlers run synchronously and return Unit. Only kinds 3 and
 * 23 forward the value into a send call that may suspend, and they pass COROUTINE_SUSPENDED back
 * so the emitting coroutine waits. Keyboard request results are logged and counted, email and home
 * results drive loading, quota, ads, snackbars and navigation, and setup, onboarding and splash
 * events drive dialogs and activity results. No state is kept beyond the two constructor values;
 * handlers act on the target and on shared helpers such as DraftStore and AudioEventLogger.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.FragmentExtKt
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.base.KeyboardBaseDirectStore
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.base.BaseAdsScreen
import ai.fenribex.grammargpt.core.ui.pip.PipAspect
import ai.fenribex.grammargpt.databinding.FragmentEmailReplyResultBinding
import ai.fenribex.grammargpt.databinding.FragmentEmailResultBinding
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyCustomBottomSheet
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.email.result.EmailResultFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.keyboard.core.KeyboardIME
import ai.fenribex.grammargpt.feature.keyboard.ext.KeyboardContextExtKt
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.keyboard.ui.dictionary.DictionaryKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.grammar.v1.GrammarKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.ParaphraseKeyboard
import ai.fenribex.grammargpt.feature.onboarding.onboarding11.Onboarding11Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupActivity
import ai.fenribex.grammargpt.splash.SplashActivity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.PathInterpolator
import android.view.inputmethod.CursorAnchorInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import co.solvaza.library.extension.ActivityExtensions
import java.net.UnknownHostException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.update

/** Collects emitted values and routes each one, by [kind], to the matching handler on [target]. */
class EmitDispatcher2(
    val target: Any?,
    val kind: Int,
) : ValueCollector {

  /**
   * Fixes kind at 3, so values emitted through this instance are forwarded to the target's send
   * and may suspend the caller.
   */
  constructor(channel: MapEntryKey) : this(channel, 3)

  /**
   * Returns Unit when the handler finished synchronously, or COROUTINE_SUSPENDED from kinds 3 and
   * 23, which tells the coroutine machinery that continuation will be resumed later.
   */
  override fun emit(
    value: Any?,
    continuation: CollectorContinuation,
  ): Any? {
    // The branch is fixed by kind for the lifetime of this object. Each branch casts target and
    // value to the types it needs, so pairing a kind with the wrong target or value type throws
    // ClassCastException at the first emit.
    when(kind) {
      0 -> {
        value as Unit
        val lambda = target as ActionLambda
        // startStylusHandwriting exists only from API 34, UPSIDE_DOWN_CAKE. On older devices the
        // emitted Unit is accepted and ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          lambda.inputMethodManager().startStylusHandwriting(lambda.target as View)
        }
      }
      1 -> {
        // The Unit value only signals that something changed; updatePosition works from the
        // target's own state.
        value as Unit
        (target as RenderWorkflow).updatePosition()
      }
      2 -> {
        (target as BaseAdsScreen).onAdsVisibilityChanged(value as Boolean)
      }
      3 -> {
        val result = (target as MapEntryKey).send(continuation, value)
        // Any result other than COROUTINE_SUSPENDED collapses to Unit, so the caller sees a
        // completed emit. A suspended result is passed back unchanged so the emitting coroutine
        // waits until send resumes it.
        return if (result !== COROUTINE_SUSPENDED) Unit else result
      }
      4 -> (target as MainApplication).booleanState.post(value as Boolean)
      5 -> {
        val info = value as CursorAnchorInfo
        val workflow = (target as ViewStateHolder).workflow
        // The cursor info is reported for the view held by the same workflow whose input method
        // manager is used, so both come from one object.
        workflow.inputMethodManager().updateCursorAnchorInfo(workflow.view as View, info)
      }
      6 -> {
        val um = value as UserMessage
        val t = target as SnapshotStateList<Any?>
        // The list holds interactions currently in progress. Hover enter, focus and press add
        // themselves, and each ending event removes the start event it carries, not itself, so a
        // press followed by its release leaves the list as it was. Cancel ends a press the way
        // release does, and other message types are ignored.
        when {
          um is HoverEnterEvent -> t.add(um)
          um is HoverExitEvent -> t.remove(um.enter)
          um is FocusEvent -> t.add(um)
          um is UnfocusEvent -> t.remove(um.focus)
          um is PressEvent -> t.add(um)
          um is ReleaseEvent -> t.remove(um.press)
          um is CancelEvent -> t.remove(um.press)
        }
      }
      7 -> {
        val zf = value as RequestEffect
        val t = target as DictionaryKeyboard
        if (zf is ResultEffect) {
          // A missing or false flag means an ordinary request, which calls onRequestSucceeded. A
          // true flag is evicted instead. Example: with the flag true, the first result evicts it
          // and skips the callback; the next result finds null and calls onRequestSucceeded.
          if (DraftStore.lookup<kotlin.Boolean?>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
            t.onRequestSucceeded()
          } else {
            DraftStore.evict<kotlin.Boolean?>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
          }

          // Success is logged whichever side of the flag check ran.
          AudioEventLogger.logApiSuccessDefaults(
            usageContext = UsageContext.KEYBOARD,
            pageScreen = PageScreen.DICTIONARY,
            endpoint = Endpoint.DICTIONARY,
            response = zf.response,
            isPremium = t.isPremiumUser(),
            input = t.getUserInput(),
          )

        } else if (zf is ErrorEffect) {
          val error = zf.error
          // An ErrorEffect whose error is null is dropped without logging.
          if (error != null) {
            val context = t.context
            // The error is turned into a string key using the keyboard's resources before it is
            // logged.
            val errorKey: String = ErrorMessageMapper.toErrorKey(error, t.resources)
            val isPremium = t.isPremiumUser()
            AudioEventLogger.logApiError(
              context = context,
              message = errorKey,
              endpoint = Endpoint.DICTIONARY,
              usageContext = UsageContext.KEYBOARD,
              pageScreen = PageScreen.DICTIONARY,
              error = error,
              isPremium = isPremium,
            )
          }
        }
      }
      8 -> {
        val q = value as CustomReplyData
        // The four choices are flattened into a Bundle, with language, tone and length stored by
        // their code, id and value rather than as objects.
        val bundle = CommonUtils2.bundleOf(
          "extra_input" to q.input,
          "extra_language" to q.language.code,
          "extra_tone" to q.tone.id,
          "extra_length" to q.length.value,
        )
        val t = target as EmailReplyCustomBottomSheet
        // The bundle goes to the parent fragment manager under the key request_custom_reply, and
        // only after that call is the sheet dismissed.
        t.parentFragmentManager.e0(bundle, "request_custom_reply")
        t.dismiss()
      }
      9 -> {
        val result = value as RephraseResult2
        val t = target as EmailReplyResultFragment
        if (result is ResultEffect) {
          val responses = result.response
          // The interstitial shows only when the remote config exists and enables it for replies;
          // a null config counts as disabled.
          if (RemoteConfigs.getEmailInterAdConfig()?.enabledOnReply() == true) {
            t.showInterstitialAd(EventInterstitialAds.EMAIL_SCREEN)
          }
          t.hideLoading()
          // The logged input is the original reply text in the view model state at the moment the
          // result arrives, alongside the running success count from requestStats.
          AudioEventLogger.logApiSuccessDefaults(
            UsageContext.IN_APP,
            PageScreen.EMAIL,
            t.requestStats.successCount,
            Endpoint.EMAIL_REPLY,
            responses,
            t.isPremiumUser(),
            t.viewModel().replyInput.state.value.original.text,
          )
          // Quota is refreshed before onRequestFinished(true) reports the success.
          t.updateQuota()
          t.onRequestFinished(true)
        } else if (result is ErrorEffect) {
          val ex = result.error
          if (ex != null) {
            AudioEventLogger.logApiError(
              t.context,
              ErrorMessageMapper.toErrorKey(ex, t.resources),
              Endpoint.EMAIL_REPLY,
              UsageContext.IN_APP,
              PageScreen.EMAIL,
              t.requestStats.failureCount,
              ex,
              t.isPremiumUser(),
            )
            // Failure is reported before any UI work, so it happens even when the binding is null.
            t.onRequestFinished(false)
            // A null binding skips only the snackbar; the no-connection check below still runs.
            val binding = t.binding as FragmentEmailReplyResultBinding?
            if (binding != null) {
              val message = ErrorMessageMapper.toUserMessage(ex, t.resources)
              SnackbarHelper.showError(binding.rootLayout, message, binding.actionText, 2)
            }

            // UnknownHostException, thrown when a host name cannot be resolved, additionally
            // switches to the no-connection state on top of the snackbar.
            if (ex is UnknownHostException) {
              t.showNoConnection()
            }
          }
        }
      }
      10 -> {
        val result = value as RephraseResult2
        if (result is ResultEffect) {
          // Unlike kind 9, the target is cast inside each branch, so an effect of another type
          // never touches the fragment.
          val t = target as EmailResultFragment
          val responses = result.response
          if (RemoteConfigs.getEmailInterAdConfig()?.enabledOnResult() == true) {
            t.showInterstitialAd(EventInterstitialAds.EMAIL_SCREEN)
          }
          t.hideLoading()
          val successCount = t.requestStats.successCount
          val isPremium = t.isPremiumUser()
          // emailParams may be null, in which case a null input is logged.
          val input = t.viewModel().emailParams?.content
          AudioEventLogger.logApiSuccessDefaults(
            UsageContext.IN_APP,
            PageScreen.EMAIL_RESULT,
            successCount,
            Endpoint.EMAIL,
            responses,
            isPremium,
            input,
          )
          t.updateQuota()
          t.onRequestFinished(true)
        } else if (result is ErrorEffect) {
          val ex = result.error
          if (ex != null) {
            val t = target as EmailResultFragment
            AudioEventLogger.logApiError(
              t.context,
              ErrorMessageMapper.toErrorKey(ex, t.resources),
              Endpoint.EMAIL,
              UsageContext.IN_APP,
              PageScreen.EMAIL_RESULT,
              t.requestStats.failureCount,
              ex,
              t.isPremiumUser(),
            )
            t.onRequestFinished(false)
            val binding = t.binding as FragmentEmailResultBinding?
            if (binding != null) {
              val message = ErrorMessageMapper.toUserMessage(ex, t.resources)
              SnackbarHelper.showError(binding.rootLayout, message, binding.bottomContainer, 2)
            }

            if (ex is UnknownHostException) {
              t.showNoConnection()
            }
          }
        } else if (result is LoadingEffect) {
          // A LoadingEffect only shows child 0 of the content switcher, and only when the binding
          // exists.
          val binding = (target as EmailResultFragment).binding as FragmentEmailResultBinding?
          if (binding != null) {
            binding.contentSwitcher.showChild(0)
          }
        }
      }
      11 -> {
        val t = target as FeatureHomeV2Fragment
        val result = value as RephraseResult2
        when {
          result is ResultEffect -> {
            val responses = result.response
            // A result arriving after the fragment is detached or its view is gone is dropped
            // entirely, including logging, quota and onRequestFinished.
            if (t.isAdded && t.view != null) {
              t.hideLoading()
              val endpoint = t.homeViewModel().requestEndpoint
              // The logged input follows the endpoint the request was made for. For example,
              // SYNONYM or ANTONYM logs wordRelationInput, EMAIL or EMAIL_REPLY logs emailInput,
              // and an unlisted endpoint such as REPHRASE falls back to textInput.
              val item = when (endpoint) {
                Endpoint.SYNONYM, Endpoint.ANTONYM -> t.homeViewModel().wordRelationInput
                Endpoint.DICTIONARY -> t.homeViewModel().dictionaryInput
                Endpoint.EMAIL, Endpoint.EMAIL_REPLY -> t.homeViewModel().emailInput
                else -> t.homeViewModel().textInput
              }
              // The page screen comes from selectedEndpoint, which is read separately from
              // requestEndpoint above.
              val pageScreen: PageScreen = PageScreen.fromEndpoint(t.homeViewModel().selectedEndpoint)
              AudioEventLogger.logApiSuccessDefaults(
                UsageContext.IN_APP,
                pageScreen,
                t.requestStats.successCount,
                endpoint,
                responses,
                t.isPremiumUser(),
                item,
              )
              t.onRequestFinished(true)
              t.updateQuota()
            }
          }
          result is ErrorEffect -> {
            val ex = result.error
            if (ex != null) {
              t.homeViewModel()
              val context = t.context
              // The error path uses selectedEndpoint for both endpoint and page screen, and it has
              // no isAdded check; only the snackbar is guarded, by the binding null check.
              val endpoint = t.homeViewModel().selectedEndpoint
              val pageScreen = PageScreen.fromEndpoint(t.homeViewModel().selectedEndpoint)
              AudioEventLogger.logApiError(
                context,
                ErrorMessageMapper.toErrorKey(ex, t.resources),
                endpoint,
                UsageContext.IN_APP,
                pageScreen,
                t.requestStats.failureCount,
                ex,
                t.isPremiumUser(),
              )
              t.onRequestFinished(false)
              val binding = t.binding as FragmentFeatureHomeV2Binding?
              if (binding != null) {
                val message = ErrorMessageMapper.toUserMessage(ex, t.resources)
                SnackbarHelper.showError(binding.rootLayout, message, binding.bottomContainer, 2)
              }

              if (ex is UnknownHostException) {
                t.showNoConnection()
              }
            }
          }
          result is RephraseRequestEvent -> {
            val text = result.text
            val endpoint = Endpoint.REPHRASE
            // A rephrase event starts a new REPHRASE request carrying the event's own text, tone
            // and length.
            t.startRequest(HomeRequest(endpoint, text, result.tone, result.length, false))
          }
          result is EmailResultNavigation -> {
            val bundle = Bundle()
            bundle.putString("arg_content", result.content)
            bundle.putString("arg_subject", result.subject)
            // The email params go through SealedState.toParcelable before being put in the bundle.
            bundle.putParcelable("arg_email_params", SealedState.toParcelable(result.params))
            FragmentExtKt.navigateById(t, R.id.action_homeFragmentV2_to_emailResultFragment, bundle)
          }
          result is WordRelationNavigation -> {
            val bundle = Bundle()
            bundle.putLong("key_result_id", result.resultId)
            // The synonym screen receives the result id plus the relation type's key string; the
            // dictionary screen below receives only the id.
            bundle.putString("key_wordrelation_type", result.relationType.key)
            FragmentExtKt.navigateById(t, R.id.action_homeFragment_to_synonymFragment, bundle)
          }
          result is DictionaryNavigation -> {
            val bundle = Bundle()
            bundle.putLong("key_result_id", result.resultId)
            FragmentExtKt.navigateById(t, R.id.action_homeFragment_to_dictionaryFragment, bundle)
          }
        }
      }
      12 -> {
        val fz = value as FixedSize
        val binding = (target as ViewStateHolder2).binding
        // Without a binding the value is dropped; nothing is kept for a later layout.
        if (binding != null) {
          val pane = binding.slidingPane as SlidingPaneLayout
          pane.u = fz
          // After the pane receives the new value, a ChangeBounds transition with a
          // PathInterpolator curve is begun on it, and only then is requestLayout called.
          // ChangeBounds animates changes in view bounds.
          val transition: Transition = ChangeBounds()
          transition.c = 300L
          transition.d = PathInterpolator(0.2f, 0f, 0f, 1f)
          TransitionHelper.beginDelayed(pane, transition)
          pane.requestLayout()
        }
      }
      13 -> {
        val zf = value as RequestEffect
        val t = target as GrammarKeyboard
        if (zf is ResultEffect) {
          if (DraftStore.lookup<kotlin.Boolean?>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
            t.onRequestSucceeded()
          } else {
            DraftStore.evict<kotlin.Boolean?>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
          }

          AudioEventLogger.logApiSuccessDefaults(
            usageContext = UsageContext.KEYBOARD,
            pageScreen = PageScreen.GRAMMAR,
            endpoint = Endpoint.GRAMMAR,
            response = zf.response,
            isPremium = t.isPremiumUser(),
            input = t.getUserInput(),
          )

        } else if (zf is ErrorEffect) {
          val error = zf.error
          if (error != null) {
            val context = t.context
            val errorKey: String = ErrorMessageMapper.toErrorKey(error, t.resources)
            AudioEventLogger.logApiError(
              context = context,
              message = errorKey,
              endpoint = Endpoint.GRAMMAR,
              usageContext = UsageContext.KEYBOARD,
              pageScreen = PageScreen.GRAMMAR,
              error = error,
              isPremium = t.isPremiumUser(),
            )
          }
        }
      }
      14 -> {
        val visible = value as Boolean
        val t = target as KeyboardBaseDirectStore
        // update reruns the lambda if the state changed concurrently, and copy keeps every field
        // except isPopupVisible.
        t.uiState.update {
          it.copy(isPopupVisible = visible)
        }
      }
      15 -> {
        val pq = value as SetupEvent
        val t = target as KeyboardSetupActions
        // The setup event is passed unchanged to the target's invoke.
        t.invoke(pq)
      }
      16 -> {
        value as Boolean
        val t = target as KeyboardIME
        // The Boolean's value is not read; every emission, true or false, reloads the keyboard.
        t.reloadKeyboard()
      }
      17 -> {
        val action = value as SetupGuideAction
        val t = target as KeyboardSetupGuideFragment
        // Any action other than the five handled ones throws NoWhenBranchMatchedException.
        when {
          // Every command except HELP_DIALOG works through actionListener cast to
          // KeyboardSetupFragment, and does nothing while the listener is null.
          action == SetupGuideCommand.WATCH_GUIDE -> {
            val actionListener = t.actionListener
            if (actionListener != null) {
              val fragment = actionListener as KeyboardSetupFragment
              // isGuideOpened is set before prepareGuide runs and before the guide is shown with a
              // SetupGuideCallback built from the fragment and 0.
              fragment.setupViewModel().isGuideOpened = true
              fragment.prepareGuide()
              ExtensionUtils.showPipGuide(
                fragment,
                R.raw.grammar_keyboard_setting_guide,
                PipAspect.PORTRAIT,
                SetupGuideCallback(fragment, 0),
              )
            }
          }
          action == SetupGuideCommand.PICK_KEYBOARD -> {
            val actionListener = t.actionListener
            if (actionListener != null) {
              // A fragment that is not attached has a null context, and the picker is then
              // skipped.
              val context = (actionListener as KeyboardSetupFragment).context
              if (context != null) {
                KeyboardContextExtKt.showKeyboardPicker(context)
              }
            }
          }
          action == SetupGuideCommand.HELP_DIALOG -> {
            val helpDialog = SetupHelpDialog()
            if (!helpDialog.isShowingNow()) {
              // The dialog goes on the child fragment manager, tagged with its class's simple
              // name.
              helpDialog.show(t.childFragmentManager, SetupHelpDialog::class.java.simpleName)
            }
          }
          action == OpenSettingsCommand -> {
            val actionListener = t.actionListener
            if (actionListener != null) {
              (actionListener as KeyboardSetupFragment).openInputSettings()
            }
          }
          action == SetupGuideCommand.CLOSE -> {
            val actionListener = t.actionListener
            if (actionListener != null) {
              FragmentExtKt.navigateUp(actionListener as KeyboardSetupFragment)
            }
          }
          else -> throw NoWhenBranchMatchedException()
        }
      }
      18 -> {
        val event = value as CharLimitEvent
        val t = target as MainActivity
        // The dialog is created once and kept in charLimitDialog. Its initial arguments come from
        // the first event only.
        if (t.charLimitDialog == null) {
          val limit = event.limit
          val premiumLimit = event.premiumLimit
          val isPremium = t.isPremium
          val newDialog = CharLimitDialog()
          val bundle = Bundle()
          bundle.putInt("LIMIT_CHAR_KEY", limit)
          bundle.putInt("LIMIT_CHAR_PREMIUM_KEY", premiumLimit)
          bundle.putBoolean("IS_PREMIUM_KEY", isPremium)
          newDialog.arguments = bundle
          t.charLimitDialog = newDialog
        }

        val limitDialog = t.charLimitDialog
        if (limitDialog != null) {
          // Every event, including the first, then overwrites limit, premiumLimit, isPremium and
          // the listener, so a reused dialog reflects the latest event. Example: a first event
          // with limit 500 and a later one with 1000 leave the dialog at 1000.
          limitDialog.limit = event.limit
          limitDialog.premiumLimit = event.premiumLimit
          limitDialog.isPremium = t.isPremium
          limitDialog.listener = ActionLambda(22, t, event)
        }

        // Any exception thrown while checking or showing the dialog is caught by runCatching and
        // discarded, so a failed show leaves the dialog unshown rather than crashing the activity.
        runCatching {
          t.supportFragmentManager.C()
          val shownDialog = t.charLimitDialog?.dialog
          // show runs only when neither the underlying Dialog is showing nor the fragment is
          // visible, which keeps repeated events from showing the same dialog twice.
          if (shownDialog == null || !shownDialog.isShowing) {
            val visibleDialog = t.charLimitDialog
            if (visibleDialog == null || !visibleDialog.isVisible) {
              t.charLimitDialog?.show(t.supportFragmentManager, CharLimitDialog::class.java.simpleName)
            }
          }
        }
      }
      19 -> {
        // Any Number is accepted and narrowed to Float. For example, Int 3 becomes 3.0f.
        val it = value as Number
        val t = target as androidx.compose.ui.platform.r
        (t.c as FloatHolder).update(it.toFloat())
      }
      20 -> {
        val event = value as Onboarding11Event
        val t = target as Onboarding11Activity
        when (event) {
          Onboarding11Finished -> {
            // -1 is Activity.RESULT_OK, set for the caller before the activity finishes.
            t.setResult(-1)
            t.finish()
          }
          is Onboarding11Error -> {
            // The error carries a string resource id, resolved against the activity before the
            // message is shown.
            val string = t.getString(event.messageRes)
            ActivityExtensions.showMessage(t, string)
          }
          else -> throw NoWhenBranchMatchedException()
        }
      }
      21 -> {
        val event = value as Onboarding12Event
        // FINISHED is the only accepted event; any other value throws NoWhenBranchMatchedException
        // before the target is cast.
        if (event != Onboarding12Event.FINISHED) {
          throw NoWhenBranchMatchedException()
        }
        val t = target as Onboarding12Activity
        t.setResult(-1)
        t.finish()
      }
      22 -> {
        // A false value is ignored. A true value cancels a still-active setup job before
        // continueSetup, so the earlier job does not keep running beside the next step.
        if (value as Boolean) {
          val t = target as OnboardingKeyboardSetupActivity
          val job = t.setupJob
          if (job != null && job.isActive) {
            t.setupJob?.cancel(null)
          }
          OnboardingKeyboardSetupActivity.continueSetup(t)
        }
      }
      23 -> {
        val state = value as ObservedState
        val result = (target as ChannelHolder).channel.send(continuation, state)
        // This is the same forwarding as kind 3, through the target's channel property, with the
        // suspension marker passed back unchanged.
        return if (result !== COROUTINE_SUSPENDED) Unit else result
      }
      24 -> {
        val zf = value as RequestEffect
        // This follows the same flow as kinds 7 and 13, but is logged under the paraphrase screen
        // and the REPHRASE endpoint.
        val t = target as ParaphraseKeyboard
        if (zf is ResultEffect) {
          if (DraftStore.lookup<kotlin.Boolean?>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD") != true) {
            t.onRequestSucceeded()
          } else {
            DraftStore.evict<kotlin.Boolean?>("BOOL_FIRST_REQUEST_IN_EXPLORE_KEYBOARD")
          }

          AudioEventLogger.logApiSuccessDefaults(
            usageContext = UsageContext.KEYBOARD,
            pageScreen = PageScreen.PARAPHRASE,
            endpoint = Endpoint.REPHRASE,
            response = zf.response,
            isPremium = t.isPremiumUser(),
            input = t.getUserInput(),
          )

        } else if (zf is ErrorEffect) {
          val error = zf.error
          if (error != null) {
            val context = t.context
            val errorKey: String = ErrorMessageMapper.toErrorKey(error, t.resources)
            val isPremium = t.isPremiumUser()
            AudioEventLogger.logApiError(
              context = context,
              message = errorKey,
              endpoint = Endpoint.REPHRASE,
              usageContext = UsageContext.KEYBOARD,
              pageScreen = PageScreen.PARAPHRASE,
              error = error,
              isPremium = isPremium,
            )
          }
        }
      }
      25 -> {
        val settings = value as SessionSettings
        val t = target as com.google.firebase.sessions.c
        t.c.set(settings)
      }
      26 -> {
        val e = value as SplashState
        val initialized = e.isInitialized
        val t = target as SplashActivity
        // Navigation needs initialized, configLoaded, adLoaded, billingReady and consentDone all
        // true, the activity neither finishing nor destroyed, and hasNavigated still false. A
        // state that misses any of these does nothing and waits for a later emission. Example:
        // every flag true but consentDone false leaves the splash in place.
        if (!t.hasNavigated && initialized) {
          val configLoaded = e.isConfigLoaded
          if (!initialized || configLoaded) {
            val adLoaded = e.isAdLoaded
            if (adLoaded) {
              val billingReady = e.isBillingReady
              if (billingReady) {
                val consentDone = e.isConsentDone
                if (consentDone && initialized && configLoaded && adLoaded && billingReady && consentDone &&
                  !t.isFinishing && !t.isDestroyed && !t.hasNavigated
                ) {
                  SplashActivity.openNextScreen(t)
                }
              }
            }
          }
        }
      }
      else -> {
        // Every kind not matched above, including negative or larger numbers, lands here. The
        // String cast only checks the value's type, and the value is otherwise unused.
        value as String
        val t = target as androidx.compose.foundation.text.input.internal.m
        (t.u as MutableStateHolder).value = false
      }
    }
    // Every branch except 3 and 23 ends here with Unit, telling the caller the emit completed
    // without suspending.
    return Unit
  }
}
