/*
 * Packs many unrelated two-argument callbacks into one Function2 type. Each instance holds a
 * captured object and a caseIndex, and invoke runs the body for that index, casting captured, arg1
 * and arg2 to the types that body expects. Cases 0 to 28 each have their own body, and any other
 * index falls through to the change-notification sweep at the end. Many cases render a composable
 * screen: they read state from the captured activity or fragment, remember one action object per
 * callback in a fixed order, and pass those actions to the screen function. The others forward
 * view events or ad creation results, or compute a retry delay, sheet anchors or a bounds test,
 * and for these the return value depends on the case.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultUiState
import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiDetectorResultScreen
import ai.fenribex.grammargpt.feature.directstore.directstore11.DirectStorePremium11Activity
import ai.fenribex.grammargpt.feature.directstore.directstore91.india.DirectStore91AIndiaFullPlansActivity
import ai.fenribex.grammargpt.feature.directstore.directstore91.india.DirectStore91AIndiaTrialActivity
import ai.fenribex.grammargpt.feature.directstore.directstore91.india.IndiaTrialAction
import ai.fenribex.grammargpt.feature.directstore.directstoread10.DirectStoreAd10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizeVoiceExit10Activity
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.HumanizeVoiceExitScreen
import ai.fenribex.grammargpt.feature.directstore.directstoresaving10.DirectStoreSaving10Activity
import ai.fenribex.grammargpt.feature.directstore.directstoretonelock10.DirectStoreToneLock10Activity
import ai.fenribex.grammargpt.feature.email.reply.EmailReplyResultFragment
import ai.fenribex.grammargpt.feature.email.view.EmailTemplateSelectorView
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckContent
import ai.fenribex.grammargpt.feature.grammar.GrammarCheckFragment
import ai.fenribex.grammargpt.feature.grammar.view.GrammarResultView
import ai.fenribex.grammargpt.feature.home.view.FeatureHorizontalOptionSelectView
import ai.fenribex.grammargpt.feature.humanizer.HumanizerContent
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment
import android.graphics.RectF
import android.os.Bundle
import androidx.compose.material3.SheetValue
import com.google.ads.mediation.moloco.MolocoInterstitialAd
import com.google.ads.mediation.moloco.MolocoNativeAd
import com.google.ads.mediation.moloco.MolocoRewardedAd
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import kotlin.random.Random

/**
 * captured is the one object the chosen case closes over, and caseIndex selects the body. Every
 * case casts captured and its arguments without checking, so a mismatch throws ClassCastException
 * at call time. The index and the captured object must therefore always be chosen together.
 */
class DispatchingLambda(
    val captured: Any?,
    val caseIndex: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes a middle Int and discards it, building the same instance as the primary constructor.
     * That value plays no part in dispatch.
     */
    constructor(captured: Any?, ignored: Int, caseIndex: Int) : this(captured, caseIndex)

    /**
     * caseIndex is not validated. An index outside 0 to 28, including a negative one, runs the
     * else branch, which needs captured to be a ChangeNotifier and arg1 a Set. Most cases return
     * Unit, but cases 1, 6, 20, 25 and 26 to 28 return a value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (caseIndex) {
        // Renders the detector result screen for the captured state and ignores arg2. It passes
        // updateChangedFlags(1) as the changed argument, the same shape used by cases 3, 4, 5, 22
        // and 24.
        0 -> {
            AiDetectorResultScreen(
                captured as AiDetectorResultUiState,
                arg1 as ComposerApi,
                updateChangedFlags(1)
            )
            Unit
        }
        1 -> {
            // Both rectangles go through toBounds before they are compared, and the result is a
            // Boolean. Kind 28 on the captured matcher asks for any overlap. Every other kind asks
            // whether the second rectangle contains the first one's center, so a small rectangle
            // that only clips the edge of a large one can pass under 28 and fail otherwise.
            val area = toBounds(arg1 as RectF)
            val other = toBounds(arg2 as RectF)
            when ((captured as RectMatcher).kind) {
                28 -> area.overlaps(other)
                else -> other.contains(area.center())
            }
        }
        2 -> {
            // The three type checks are separate ifs, not a when. An entry that is both a
            // RememberedEntry and a Releasable is therefore recorded and then released in the same
            // call. arg1 is ignored.
            val scope = captured as RetainedScope
            if (arg2 is RememberedEntry) {
                // The pending set is created on the first RememberedEntry and stored back on the
                // scope, so later entries reuse it. The entry is also added to observers, whose
                // cast needs that field to be non-null already.
                var pending = scope.pendingObservers as ObserverSet?
                if (pending == null) {
                    pending = ObserverSet()
                    scope.pendingObservers = pending
                }
                pending.add(arg2)
                (scope.observers as ObserverList).add(arg2)
            }
            if (arg2 is ScopedEntry) {
                scope.track(arg2)
            }
            if (arg2 is Releasable) {
                arg2.release()
            }
            Unit
        }
        3 -> {
            androidx.compose.foundation.text.a.f(
                captured as androidx.compose.foundation.text.selection.f,
                arg1 as ComposerApi,
                updateChangedFlags(1)
            )
            Unit
        }
        4 -> {
            ItemListSection(
                captured as List<*>,
                arg1 as ComposerApi,
                updateChangedFlags(1)
            )
            Unit
        }
        5 -> {
            ItemSection(
                captured as ItemModel,
                arg1 as ComposerApi,
                updateChangedFlags(1)
            )
            Unit
        }
        6 -> {
            val composer = arg1 as ComposerRuntime
            // Reads the captured text between a startGroup and endGroup pair with a fixed key. The
            // two calls must stay paired or the composer's group nesting is left unbalanced. This
            // case returns the text itself rather than Unit.
            composer.startGroup(666084174)
            val text = (captured as TextHolder).text
            composer.endGroup(false)
            text
        }
        7 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            // shouldExecute gets bit 0 of changed and whether the low two bits differ from 2. For
            // example, changed = 2 passes (0, false), changed = 3 passes (1, true) and changed = 0
            // passes (0, true). When it returns false, the whole body is skipped through
            // skipToGroupEnd.
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStore91AIndiaFullPlansActivity
                val state = activity.currentState()
                // Each action is rebuilt when the activity instance has changed or its slot still
                // holds the EMPTY marker. Otherwise the stored object is reused, so the screen
                // keeps receiving the same callback objects across recompositions.
                var invalid = composer.changedInstance(activity)
                // rememberedValue takes no key, so slots are matched purely by call order. The
                // seven reads here must keep this order. Moving, adding or removing one would pair
                // each later read with a different stored object, and the casts at the screen call
                // would then apply to the wrong value.
                var action0 = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                if (invalid || action0 === empty) {
                    action0 = IndiaFullPlansAction(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = IndiaFullPlansAction(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = IndiaFullPlansAction(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                invalid = composer.changedInstance(activity)
                var action3 = composer.rememberedValue()
                if (invalid || action3 === empty) {
                    action3 = IndiaFullPlansAction(activity, 3)
                    composer.updateRememberedValue(action3)
                }
                invalid = composer.changedInstance(activity)
                var selectAction = composer.rememberedValue()
                if (invalid || selectAction === empty) {
                    // Unlike the IndiaFullPlansAction objects, this callback takes an argument. It
                    // sits between action3 and action4 both in the remember order and in the
                    // screen's parameter list.
                    selectAction = IndexedAction(activity, 23)
                    composer.updateRememberedValue(selectAction)
                }
                invalid = composer.changedInstance(activity)
                var action4 = composer.rememberedValue()
                if (invalid || action4 === empty) {
                    action4 = IndiaFullPlansAction(activity, 4)
                    composer.updateRememberedValue(action4)
                }
                invalid = composer.changedInstance(activity)
                var action5 = composer.rememberedValue()
                if (invalid || action5 === empty) {
                    action5 = IndiaFullPlansAction(activity, 5)
                    composer.updateRememberedValue(action5)
                }
                IndiaFullPlansScreen(
                    state,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    action2 as () -> Unit,
                    action3 as () -> Unit,
                    selectAction as (Any?) -> Unit,
                    action4 as () -> Unit,
                    action5 as () -> Unit,
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStore91AIndiaTrialActivity
                // Takes the flow's current value once, rather than collecting it, so the screen
                // sees whatever the state held when this body ran.
                val state = activity.uiStateFlow.value
                var invalid = composer.changedInstance(activity)
                // IndiaTrialAction and TrialAction objects are remembered in exactly the order the
                // screen takes them. That order is india 0, trial 0, trial 1, india 1, trial 2 and
                // then trial 3.
                var indiaAction0 = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                if (invalid || indiaAction0 === empty) {
                    indiaAction0 = IndiaTrialAction(activity, 0)
                    composer.updateRememberedValue(indiaAction0)
                }
                invalid = composer.changedInstance(activity)
                var action0 = composer.rememberedValue()
                if (invalid || action0 === empty) {
                    action0 = TrialAction(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = TrialAction(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var indiaAction1 = composer.rememberedValue()
                if (invalid || indiaAction1 === empty) {
                    indiaAction1 = IndiaTrialAction(activity, 1)
                    composer.updateRememberedValue(indiaAction1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = TrialAction(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                invalid = composer.changedInstance(activity)
                var action3 = composer.rememberedValue()
                if (invalid || action3 === empty) {
                    action3 = TrialAction(activity, 3)
                    composer.updateRememberedValue(action3)
                }
                IndiaTrialScreen(
                    state,
                    indiaAction0 as () -> Unit,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    indiaAction1 as () -> Unit,
                    action2 as () -> Unit,
                    action3 as () -> Unit,
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStoreAd10Activity
                // Plans, the selected index and the price labels are read before the remember
                // blocks. The subscription and FAQ values are read only after all five actions are
                // settled.
                val plans = activity.plansFlow.value
                val selectedIndex = activity.selectedIndexState.intValue()
                val priceLabels = activity.priceLabelsFlow.value
                var invalid = composer.changedInstance(activity)
                var selectAction = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                if (invalid || selectAction === empty) {
                    selectAction = IndexedAction(activity, 24)
                    composer.updateRememberedValue(selectAction)
                }
                invalid = composer.changedInstance(activity)
                var action0 = composer.rememberedValue()
                if (invalid || action0 === empty) {
                    action0 = Ad10Action(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = Ad10Action(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = Ad10Action(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                invalid = composer.changedInstance(activity)
                var action3 = composer.rememberedValue()
                if (invalid || action3 === empty) {
                    action3 = Ad10Action(activity, 3)
                    composer.updateRememberedValue(action3)
                }
                val subscription = activity.activeSubscriptionFlow.value
                val faqs = activity.faqFlow.value
                val latestSubscription = activity.activeSubscriptionFlow.value
                // activeSubscriptionFlow is read twice, once as the subscription argument and once
                // for the renewal flag. That flag is true unless a subscription exists and
                // isAutoRenewing returns false: null gives true, true gives true and false gives
                // false.
                DirectStoreAd10Screen(
                    plans,
                    selectedIndex,
                    priceLabels,
                    selectAction as (Any?) -> Unit,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    action2 as () -> Unit,
                    action3 as () -> Unit,
                    subscription,
                    faqs,
                    !(latestSubscription?.isAutoRenewing() == false),
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStoreHumanizeVoiceExit10Activity
                val plans = activity.plansFlow.value
                val selectedIndex = activity.selectedIndexState.intValue()
                val subscription = activity.activeSubscriptionFlow.value
                // Plans, the selected index and the subscription are combined into one
                // HumanizeExitUiState, so the screen receives them as a single value ahead of its
                // three callbacks.
                val uiState = HumanizeExitUiState(plans, selectedIndex, subscription)
                var invalid = composer.changedInstance(activity)
                var action0 = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                if (invalid || action0 === empty) {
                    action0 = HumanizeExitAction(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = HumanizeExitAction(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = HumanizeExitAction(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                HumanizeVoiceExitScreen(
                    uiState,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    action2 as () -> Unit,
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        11 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStorePremium11Activity
                // Follows the same remember pattern with five Premium11Action objects, indexed 0
                // to 4 and passed to the screen in that order after the state.
                val state = activity.currentState()
                var invalid = composer.changedInstance(activity)
                var action0 = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                if (invalid || action0 === empty) {
                    action0 = Premium11Action(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = Premium11Action(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = Premium11Action(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                invalid = composer.changedInstance(activity)
                var action3 = composer.rememberedValue()
                if (invalid || action3 === empty) {
                    action3 = Premium11Action(activity, 3)
                    composer.updateRememberedValue(action3)
                }
                invalid = composer.changedInstance(activity)
                var action4 = composer.rememberedValue()
                if (invalid || action4 === empty) {
                    action4 = Premium11Action(activity, 4)
                    composer.updateRememberedValue(action4)
                }
                Premium11Screen(
                    state,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    action2 as () -> Unit,
                    action3 as () -> Unit,
                    action4 as () -> Unit,
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        12 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStoreSaving10Activity
                // Reads six values from the activity before any remembering takes place. The
                // screen takes those values first and then the five Saving10Action callbacks in
                // index order.
                val plans = activity.plansFlow.value
                val selectedIndex = activity.selectedIndexState.intValue()
                val toggled = activity.toggleStateFlow.value
                val subscription = activity.activeSubscriptionFlow.value
                val faqs = activity.faqFlow.value
                val offer = activity.offerFlow.value
                var invalid = composer.changedInstance(activity)
                var action0 = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                if (invalid || action0 === empty) {
                    action0 = Saving10Action(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = Saving10Action(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = Saving10Action(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                invalid = composer.changedInstance(activity)
                var action3 = composer.rememberedValue()
                if (invalid || action3 === empty) {
                    action3 = Saving10Action(activity, 3)
                    composer.updateRememberedValue(action3)
                }
                invalid = composer.changedInstance(activity)
                var action4 = composer.rememberedValue()
                if (invalid || action4 === empty) {
                    action4 = Saving10Action(activity, 4)
                    composer.updateRememberedValue(action4)
                }
                Saving10Screen(
                    plans,
                    selectedIndex,
                    toggled,
                    subscription,
                    faqs,
                    offer,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    action2 as () -> Unit,
                    action3 as () -> Unit,
                    action4 as () -> Unit,
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        13 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val activity = captured as DirectStoreToneLock10Activity
                val state = activity.currentState()
                var invalid = composer.changedInstance(activity)
                var selectAction = composer.rememberedValue()
                val empty = ComposerMarkers.EMPTY
                // Here the indexed selection callback is remembered first and passed right after
                // the state, ahead of the five ToneLock10Action callbacks.
                if (invalid || selectAction === empty) {
                    selectAction = IndexedAction(activity, 29)
                    composer.updateRememberedValue(selectAction)
                }
                invalid = composer.changedInstance(activity)
                var action0 = composer.rememberedValue()
                if (invalid || action0 === empty) {
                    action0 = ToneLock10Action(activity, 0)
                    composer.updateRememberedValue(action0)
                }
                invalid = composer.changedInstance(activity)
                var action1 = composer.rememberedValue()
                if (invalid || action1 === empty) {
                    action1 = ToneLock10Action(activity, 1)
                    composer.updateRememberedValue(action1)
                }
                invalid = composer.changedInstance(activity)
                var action2 = composer.rememberedValue()
                if (invalid || action2 === empty) {
                    action2 = ToneLock10Action(activity, 2)
                    composer.updateRememberedValue(action2)
                }
                invalid = composer.changedInstance(activity)
                var action3 = composer.rememberedValue()
                if (invalid || action3 === empty) {
                    action3 = ToneLock10Action(activity, 3)
                    composer.updateRememberedValue(action3)
                }
                invalid = composer.changedInstance(activity)
                var action4 = composer.rememberedValue()
                if (invalid || action4 === empty) {
                    action4 = ToneLock10Action(activity, 4)
                    composer.updateRememberedValue(action4)
                }
                ToneLock10Screen(
                    state,
                    selectAction as (Any?) -> Unit,
                    action0 as () -> Unit,
                    action1 as () -> Unit,
                    action2 as () -> Unit,
                    action3 as () -> Unit,
                    action4 as () -> Unit,
                    composer,
                    0
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        14 -> {
            val bundle = arg2 as Bundle
            // Each missing extra becomes an empty string, so a bundle without these keys still
            // produces a reply request with blank fields instead of a null.
            val input = bundle.getString("extra_input") ?: ""
            val language = bundle.getString("extra_language") ?: ""
            val tone = bundle.getString("extra_tone") ?: ""
            val length = bundle.getString("extra_length") ?: ""
            val fragment = captured as EmailReplyResultFragment
            // Looks for the first option whose type is CUSTOM in the view model's current state.
            // If there is no such option, the case does nothing and no reply is submitted.
            val customTemplate = fragment.viewModel().uiState.flow.value.options
                .firstOrNull { it.type == EmailReplyType.CUSTOM }
            if (customTemplate != null) {
                // ReplyAction receives a leading 0, the language, tone and length extras, the
                // fragment, the CUSTOM template that was found and the input text.
                fragment.submitReply(ReplyAction(0, language, tone, length, fragment, customTemplate, input))
            }
            Unit
        }
        15 -> {
            val template = arg1 as EmailTemplate
            val isSelected = arg2 as Boolean
            val view = captured as EmailTemplateSelectorView
            // arg2 chooses between the checked and unchecked callbacks for the template in arg1.
            // With no listener set, the event is dropped.
            if (isSelected) {
                view.listener?.onTemplateChecked(template)
            } else {
                view.listener?.onTemplateUnchecked(template)
            }
            Unit
        }
        // Forwards arg1, cast to String, as the selected option. A null listener drops the event,
        // and arg2 is ignored.
        16 -> {
            (captured as FeatureHorizontalOptionSelectView).listener?.onOptionSelected(arg1 as String)
            Unit
        }
        17 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                throw NullPointerException()
            }
            composer.skipToGroupEnd()
            Unit
        }
        18 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // Wraps GrammarCheckContent for the fragment in rememberContentLambda under a
                // fixed key. It then hands the result to AppTheme with 6 as its changed argument,
                // and case 21 does the same for the humanizer.
                val fragment = captured as GrammarCheckFragment
                AppTheme(
                    rememberContentLambda(-1964202407, composer, GrammarCheckContent(fragment)),
                    composer,
                    6
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        19 -> {
            val issue = arg1 as GrammarIssue
            val position = arg2 as Int
            val view = captured as GrammarResultView
            // When the result or its issue list is null, the state copy is skipped. The listener
            // is still notified and the view still re-renders.
            val issues = view.result?.issues
            if (issues != null) {
                val state = view.displayState
                if (state != null) {
                    // copyWithDefaults receives the current state, null, the full issue list and
                    // 11. displayState is replaced only when a state already exists.
                    view.displayState = GrammarDisplayState.copyWithDefaults(
                        state,
                        null,
                        issues,
                        11
                    )
                }
            }
            view.listener?.onIssueClicked(issue, position)
            // render runs after the listener call, so it draws displayState as left by this update
            // and by anything the listener changed.
            view.render()
            Unit
        }
        20 -> {
            // For example, attempt 1 gives 1000 ms, attempt 3 gives 4000 ms and attempt 7 gives
            // 64000 ms, which is capped at 60000. Attempt 0 gives 500 ms. Each gets 0 to 999 ms of
            // jitter on top.
            val attempt = arg2 as Int
            // Exponential back-off, capped at one minute.
            val delay = (1000L * Math.pow(
                2.0,
                (attempt - 1).toDouble()
            )).toLong().coerceAtMost(60000L)
            // A very large attempt makes Math.pow return infinity, and toLong turns that into
            // Long.MAX_VALUE before the cap, so it still ends at 60000 ms. Negative attempts fall
            // below 500 ms; for example, attempt -1 gives 250 ms. The Long result is returned
            // instead of Unit.
            delay + Random.nextLong(1000L)
        }
        21 -> {
            val changed = arg2 as Int
            val composer = arg1 as ComposerRuntime
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val fragment = captured as HumanizerFragment
                AppTheme(
                    rememberContentLambda(965170058, composer, HumanizerContent(fragment)),
                    composer,
                    6
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        22 -> {
            (captured as androidx.compose.animation.core.c).a(
                arg1 as ComposerApi,
                updateChangedFlags(1)
            )
            Unit
        }
        // Passes the offset's packed Long to update rather than the offset object, and ignores
        // arg1.
        23 -> {
            (captured as PointerTracker).update(
                (arg2 as PackedOffset).packedValue
            )
            Unit
        }
        24 -> {
            (captured as ComposableBlock).content(
                arg1 as ComposerApi,
                updateChangedFlags(1)
            )
            Unit
        }
        25 -> {
            val measuredSize = arg1 as MeasuredSize
            // fullHeight is the maximum height taken from the packed constraints. Hidden is always
            // anchored there, so the anchor map is never empty.
            val fullHeight = LayoutConstraints.maxHeight((arg2 as LayoutConstraints).packedValue).toFloat()
            // LinkedHashMap keeps the insertion order Hidden, PartiallyExpanded, Expanded for
            // SheetAnchors.
            val anchors: MutableMap<SheetValue, Float> = LinkedHashMap()
            anchors[SheetValue.Hidden] = fullHeight
            // sheetHeight and contentHeight are both taken from the low 32 bits of the measured
            // size's packed value.
            val sheetHeight = (measuredSize.packedValue and 0xFFFFFFFFL).toInt().toFloat()
            val sheetState = captured as androidx.compose.material3.j
            // A PartiallyExpanded anchor at half height is added only when sheetHeight exceeds
            // half of fullHeight and sheetState.a is false.
            if (sheetHeight > fullHeight / 2 && !sheetState.a) {
                anchors[SheetValue.PartiallyExpanded] = fullHeight / 2f
            }
            val contentHeight = (0xFFFFFFFFL and measuredSize.packedValue).toInt()
            if (contentHeight != 0) {
                // Expanded sits at fullHeight minus the content height, floored at 0. With
                // fullHeight 2000 and height 1500, the anchors are Hidden 2000, PartiallyExpanded
                // 1000 and Expanded 500. With height 3000, Expanded is 0, and a height of 0 adds
                // no Expanded anchor at all.
                anchors[SheetValue.Expanded] = Math.max(0f, fullHeight - contentHeight)
            }
            val anchorMap = SheetAnchors(anchors)
            // The new target keeps the current value when its anchor exists and otherwise steps
            // down. PartiallyExpanded falls to Expanded and then to Hidden, Expanded falls to
            // Hidden, and Hidden always stays.
            val newTarget = when (sheetState.d.h.value as SheetValue) {
                SheetValue.Hidden -> SheetValue.Hidden
                SheetValue.PartiallyExpanded -> when {
                    anchors.containsKey(SheetValue.PartiallyExpanded) -> SheetValue.PartiallyExpanded
                    anchors.containsKey(SheetValue.Expanded) -> SheetValue.Expanded
                    else -> SheetValue.Hidden
                }
                SheetValue.Expanded -> when {
                    anchors.containsKey(SheetValue.Expanded) -> SheetValue.Expanded
                    else -> SheetValue.Hidden
                }
            }
            // Returns the anchor map and the chosen target together as a Pair.
            Pair(anchorMap, newTarget)
        }
        26 -> {
            // Cases 26 to 28 pass the captured adapter, the created ad and the creation error to a
            // static helper on the adapter class. They return whatever that helper returns instead
            // of Unit.
            MolocoInterstitialAd.a(
                captured as MolocoInterstitialAd,
                arg1 as InterstitialAd,
                arg2 as MolocoAdError.AdCreateError
            )
        }
        27 -> {
            MolocoNativeAd.b(
                captured as MolocoNativeAd,
                arg1 as NativeAd,
                arg2 as MolocoAdError.AdCreateError
            )
        }
        28 -> {
            MolocoRewardedAd.a(
                captured as MolocoRewardedAd,
                arg1 as RewardedInterstitialAd,
                arg2 as MolocoAdError.AdCreateError
            )
        }
        else -> {
            val notifier = captured as ChangeNotifier
            val identifiers = arg1 as Set<*>
            // Both sweeps and the final call on pendingWaiters run while notifier.lock is held.
            // Other blocks synchronized on that lock therefore cannot run while the sets are being
            // walked.
            synchronized(notifier.lock) {
                val observed = notifier.observedKeys
                // One CapturingAction is built for the whole sweep, capturing the incoming
                // identifiers and the notifier. It is then invoked once for each occupied observed
                // key.
                val action = CapturingAction(23, identifiers, notifier)
                // Walk the hash set's control bytes; a byte below 0x80 marks an occupied slot.
                val elements = observed.elements
                val metadata = observed.metadata
                // metadata packs eight control bytes into each Long, and the scan covers words 0
                // through size minus 2. An array with fewer than two words skips the scan
                // entirely.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // Skips a whole word at once when every one of its eight bytes has the
                        // high bit set and the low bit clear, so that none of those slots is
                        // occupied.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // groupSize is 8 for each word before lastIndex and 7 for the word at
                            // lastIndex. With lastIndex 3 and i = 0, (0 - 3).inv() is 2 and shifts
                            // to 0, giving 8. At i = 3, (0).inv() is -1, whose sign bit shifts
                            // down to 1, giving 7.
                            val groupSize = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until groupSize) {
                                if ((slot and 0xffL) < 128L) {
                                    // Slot j of word i maps to element 8 * i + j, so i = 2 and j =
                                    // 5 reads elements[21].
                                    action.invoke(elements[(i shl 3) + j])
                                }
                                // Shifting right by 8 moves the next slot's control byte into the
                                // low byte for the test above.
                                slot = slot shr 8
                            }
                            // A partial final word ends the scan here. The check below ends it
                            // instead when that last word was skipped as having no occupied slots.
                            if (groupSize != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }
                // pendingWaiters is walked with the same scheme, using the two arrays read just
                // below. Every occupied entry is cast to Waiter and resumed with Unit.
                val waiters = notifier.pendingWaiters
                val waiterElements = waiters.b
                val waiterMetadata = waiters.a
                val lastWaiterIndex = waiterMetadata.size - 2
                if (lastWaiterIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = waiterMetadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val groupSize = 8 - ((i - lastWaiterIndex).inv() ushr 31)
                            for (j in 0 until groupSize) {
                                if ((slot and 0xffL) < 128L) {
                                    (waiterElements[(i shl 3) + j] as Waiter).resume(Unit)
                                }
                                slot = slot shr 8
                            }
                            if (groupSize != 8) {
                                break
                            }
                        }
                        if (i == lastWaiterIndex) {
                            break
                        }
                        i++
                    }
                }
                // This call is made only after every waiter has been resumed, and while the lock
                // is still held.
                notifier.pendingWaiters.e()
            }
            Unit
        }
    }
}
