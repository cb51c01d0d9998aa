/*
 * Packs many unrelated small actions into one zero-argument function object. invoke casts target
 * to the type that kind expects and then runs the matching step. Kinds 0 to 28 each have their own
 * branch, and any other value reads the "arg_message" argument of a message dialog, yielding null
 * when the arguments or that key are absent. Branches that only cause side effects return Unit,
 * while the rest return a built object, a computed value or target itself. A kind paired with a
 * target of the wrong type fails with a ClassCastException when invoked, not when constructed.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.device.DeviceIdProviderImpl
import ai.fenribex.grammargpt.core.directstore.base.ConsumablePurchaseFlow
import ai.fenribex.grammargpt.core.ui.base.CounterActivity
import ai.fenribex.grammargpt.core.ui.view.AnimatedBlobBackgroundView
import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultFragment
import ai.fenribex.grammargpt.feature.directstore.DirectStoreDiscountBackToSchoolActivity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium4NewActivity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium511Activity
import ai.fenribex.grammargpt.feature.directstore.DirectStorePremium511Adapter
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity
import ai.fenribex.grammargpt.feature.directstore.directstore91.DirectStore9TrialActivity
import ai.fenribex.grammargpt.feature.email.composer.EmailComposerFragment
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarV1Delegate
import ai.fenribex.grammargpt.feature.grammar.view.CustomHumanizerCrossHorizontalView
import ai.fenribex.grammargpt.feature.grammar.view.CustomParaphraseCrossHorizontalView
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.ChooseVoiceViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposeKeyboardViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.email.EmailComposerOptionsKeyboard
import co.solvaza.library.managers.ActivityScopedManager
import androidx.compose.foundation.gestures.Orientation
import com.google.android.gms.auth.blockstore.Blockstore

/** Runs one of several small actions on [target], chosen by [kind]. */
class DispatchingAction(val target: Any, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> com.inmobi.media.A0.b(target as com.inmobi.media.A0)
            1 -> {
                val fragment = target as AiDetectorResultFragment
                // Navigates up only while the fragment is added, so an invoke that arrives after
                // the fragment has been removed does nothing.
                if (fragment.isAdded) {
                    NavigationHelpers.findNavController(fragment).navigateUp()
                }
                Unit
            }
            2 -> {
                val holder = target as ToggleStateHolder
                // Each call flips the flag, so two calls restore the original value.
                holder.isToggled = !holder.isToggled
                Unit
            }
            3 -> {
                ScreenActions.handle(target as ActionScreen)
                Unit
            }
            4 -> (target as DeferredValue).resolve()
            // Converts 32 dp to pixels using the view's display density; for example, a density of
            // 2.0 gives 64.0f.
            5 -> (target as AnimatedBlobBackgroundView).resources.displayMetrics.density * 32.0f
            6 -> {
                val activity = target as BaseDirectStoreActivity
                // The source state's value is read at invoke time, so each call builds a new flow
                // using the current source.
                ConsumablePurchaseFlow(
                    activity,
                    activity.billingManager,
                    activity.consumablePurchaseManager,
                    activity.sourceState.value,
                )
            }
            // Kinds 7 and 8 return target itself, and the cast only checks its type.
            7 -> target as StoreOwnerHost
            8 -> target as ScopeHost
            9 -> {
                val listener = (target as HistoryPage).historyListener
                // A new adapter is built on each call and is given the page's current history
                // listener.
                val adapter = HistoryListAdapter(ItemDiffCallback(3))
                adapter.listener = listener
                adapter
            }
            10 -> {
                (target as ChooseVoiceViewModel).dismiss()
                Unit
            }
            11 -> (target as DatabaseDriver).open(":memory:")
            12 -> (target as InstanceFactory).create()
            13 -> SwipeState(target as Orientation, 0.0f)
            14 -> ActivityScopedManager(target as CounterActivity)
            15 -> (target as ComponentProvider).provide()
            16 -> {
                val listener = (target as CustomHumanizerCrossHorizontalView).humanizerListener
                // Nothing happens when no listener is set or the delegate's current text is empty.
                // A listener of any other implementation throws ClassCastException.
                if (listener != null) {
                    val delegate = (listener as HumanizerCrossListenerImpl).delegate as GrammarV1Delegate
                    val text = delegate.currentText()
                    if (text.isNotEmpty()) {
                        delegate.actionHandler?.invoke(HumanizeTextAction(text))
                    }
                }
                Unit
            }
            17 -> {
                val listener = (target as CustomParaphraseCrossHorizontalView).paraphraseListener
                // The analytics event is logged before the action is sent, and it is logged even
                // when the delegate has no action handler.
                if (listener != null) {
                    val impl = listener as ParaphraseCrossListenerImpl
                    val params = mapOf("usage_context" to UsageContext.IN_APP.value)
                    AnalyticsTracker.logEvent(AnalyticsEvent("result_tap_paraphrase_advance", params))
                    (impl.delegate as GrammarV1Delegate).actionHandler?.invoke(OpenParaphraseAdvanceAction)
                }
                Unit
            }
            18 -> {
                (target as SessionHandle).close()
                Unit
            }
            // Gets a Blockstore client using the device id provider's context.
            19 -> Blockstore.getClient((target as DeviceIdProviderImpl).context)
            20 -> {
                (target as DirectStore9TrialActivity).closeScreen()
                Unit
            }
            21 -> BackToSchoolSkuAdapter((target as DirectStoreDiscountBackToSchoolActivity).directStoreStyle)
            22 -> {
                val binding = target as ActivityDirectStore103Binding
                // Both groups fade to full opacity together over 150 ms, because both animations
                // start at once rather than being chained.
                binding.contentGroup.animate().alpha(1.0f).setDuration(150L).start()
                binding.bottomGroup.animate().alpha(1.0f).setDuration(150L).start()
                Unit
            }
            23 -> Premium4NewSkuAdapter((target as DirectStorePremium4NewActivity).screenConfig)
            24 -> DirectStorePremium511Adapter((target as DirectStorePremium511Activity).screenConfig)
            25 -> {
                (target as ConfirmationDialog).onConfirm?.invoke()
                Unit
            }
            26 -> {
                (target as InfoDialog).onDismiss?.invoke()
                Unit
            }
            27 -> {
                (target as EmailComposerFragment).composeEmail()
                Unit
            }
            // The view model is looked up from Koin on every invoke rather than held here.
            28 -> (target as EmailComposerOptionsKeyboard).getKoin().get<EmailComposeKeyboardViewModel>()
            else -> (target as MessageDialogFragment).arguments?.getString("arg_message")
        }
    }
}
