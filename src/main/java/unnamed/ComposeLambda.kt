/*
 * Packs several Compose content bodies into one Function2 object. A constructor stores up to four
 * untyped values plus a case number, and invoke later casts those values back to the types its
 * case needs and calls the matching screen content with the composer it receives. Cases 0, 1, 3
 * and 5 first check the changed flags and skip their group when told not to run, while cases 2, 4
 * and the fallback always compose with flags rebuilt from 1. Cases 1 and 5 cache callback lambdas
 * in the composer's remembered slots so that later passes get the same instance. The stored values
 * and the case number must agree, since a mismatch only shows up as a ClassCastException inside
 * invoke.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizeComposablesKt
import ai.fenribex.grammargpt.feature.humanizer.choose_voice.compose.ChooseVoiceSheetContentKt
import ai.fenribex.grammargpt.feature.humanizer.create_voice.compose.CreateVoiceSheetContentKt
import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.compose.HumanizerResultSheetContentKt
import kotlin.reflect.KProperty0

/** Composable lambda taking (composer, changed flags); [caseId] selects which content it renders. */
class ComposeLambda : Function2<Any?, Any?, Any?> {
    /**
     * Fixed at construction: the sheet constructor sets 5, the dialect constructor sets 2, and the
     * other two take it from the caller; any value outside 0 to 5 selects the property-row branch
     * in invoke.
     */
    val caseId: Int
    /**
     * The four slots hold whatever the chosen case casts them to. For example, case 5 expects the
     * active sheet, the event callback, the UI state and the view model, while case 3 expects two
     * actions, the store state and a plan-click action.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(sheet: ActiveSheet, onEvent: Function1<*, *>, state: HumanizerUiState, viewModel: HumanizerResultViewModel) {
        // Humanizer sheet variant: invoke case 5 expects exactly these four values in these slots.
        caseId = 5
        first = sheet
        second = onEvent
        third = state
        fourth = viewModel
    }

    /**
     * Every branch returns Unit or throws, so the return value carries nothing; p2 is read as
     * changed flags only by cases 0, 1, 3 and 5.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            0 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Looks at the low two bits of the flags: with p2 = 2 they equal 2 and
                // parametersChanged is false, with p2 = 0 or 1 it is true. Bit 0 goes on as the
                // force flag, and the shouldExecute result picks composing or skipping.
                val parametersChanged = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(forceFlag, parametersChanged)) {
                    // Each MutableState in first, third and fourth is read at call time, so the
                    // content gets the current values; second is passed as the event callback.
                    DetectionResultScreen.DetectionContent(
                        (first as MutableState<*>).value as DetectionUiState,
                        (third as MutableState<*>).value as CreditHistoryState,
                        (fourth as MutableState<*>).value as DetectionProgressState,
                        second as (Any) -> Unit,
                        null,
                        composer, 0
                    )
                } else {
                    // Skipping leaves the previously composed output of this group as it was.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val parametersChanged = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(forceFlag, parametersChanged)) {
                    // The first rememberedValue call reads this group's first remembered slot. The
                    // Empty sentinel means nothing was stored yet, so StateUpdateLambda is created
                    // once and reused on later passes.
                    var remembered = composerImpl.rememberedValue()
                    val empty = ComposerConstants.Empty
                    val state = first as MutableState<*>
                    if (remembered === empty) {
                        remembered = StateUpdateLambda(state, 2)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    val function = remembered as (Any) -> Unit
                    // The remembered function is attached to the modifier held in second, so the
                    // callback instance stays the same across recompositions.
                    val modifier = ModifierCallbacks.withCallback(second as Modifier, function)
                    val measurePolicy = BoxMeasurePolicy.create(ColorPalette.topStart, true)
                    // The node setup below must keep this order: start the reusable node, create
                    // it when inserting or reuse the existing one otherwise, then write measure
                    // policy, locals, key hash and modifier into it. The end(true) call further
                    // down closes it.
                    val hashCode = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentLocalMap()
                    val materializedModifier = androidx.compose.ui.b.c(composer, modifier)
                    val nodeConstructor = androidx.compose.ui.node.d.b
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeNodeHelper.setValue(composer, measurePolicy, androidx.compose.ui.node.d.g)
                    ComposeNodeHelper.setValue(composer, localMap, androidx.compose.ui.node.d.f)
                    ComposeNodeHelper.setValue(composer, hashCode, androidx.compose.ui.node.d.j)
                    ComposeNodeHelper.applySetter(composer, androidx.compose.ui.node.d.k)
                    ComposeNodeHelper.setValue(composer, materializedModifier, androidx.compose.ui.node.d.d)
                    // The lambda in third is the inner content, invoked with flags 0 while the
                    // node is still open, before end(true).
                    val integer = 0
                    (third as androidx.compose.runtime.internal.a).invoke(composer, integer)
                    // This second rememberedValue call reads the next slot, so swapping the two
                    // remember blocks would hand each the other's cached object; StateToggleLambda
                    // wraps the same MutableState.
                    var rememberedAction = composerImpl.rememberedValue()
                    if (rememberedAction === empty) {
                        rememberedAction = StateToggleLambda(state, 3)
                        composerImpl.updateRememberedValue(rememberedAction)
                    }
                    // The lambda in fourth then receives the toggle action with flags 6, still
                    // inside the open node.
                    val function1 = rememberedAction as () -> Unit
                    (fourth as androidx.compose.foundation.text.contextmenu.provider.a).b(function1, composer, 6)
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                // p2 is ignored here: flags are rebuilt from 1, and DialectSheet is called on
                // every invocation with no skip check.
                val changedFlags = ComposeUtils.updateChangedFlags(1)
                val onDismiss = third as () -> Unit
                val onConfirm = fourth as () -> Unit
                DialectSheets.DialectSheet(first as ParaphraseDialect, second as (Any) -> Unit, onDismiss, onConfirm, composer, changedFlags)
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val parametersChanged = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(forceFlag, parametersChanged)) {
                    val baseModifier = BaseModifier.INSTANCE
                    // Builds a full-width column arranged from the top and aligned to the start;
                    // its node is set up in the same order as in case 1.
                    val modifier = SizeModifiers.fillMaxWidth(baseModifier, 1.0F)
                    val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, ColorPalette.start, composer, 0)
                    val hashCode = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentLocalMap()
                    val materializedModifier = androidx.compose.ui.b.c(composer, modifier)
                    val nodeConstructor = androidx.compose.ui.node.d.b
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeNodeHelper.setValue(composer, measurePolicy, androidx.compose.ui.node.d.g)
                    ComposeNodeHelper.setValue(composer, localMap, androidx.compose.ui.node.d.f)
                    ComposeNodeHelper.setValue(composer, hashCode, androidx.compose.ui.node.d.j)
                    ComposeNodeHelper.applySetter(composer, androidx.compose.ui.node.d.k)
                    ComposeNodeHelper.setValue(composer, materializedModifier, androidx.compose.ui.node.d.d)
                    val fontFamily = FontFamily.primary
                    val headerAction = first as () -> Unit
                    // CheckHint gets second as its second argument and first as its third, the
                    // reverse of slot order.
                    SubscriptionScreen.CheckHint(fontFamily, second as () -> Unit, headerAction, composer, 6)
                    // The same 10-unit spacer goes above and below the term text.
                    val spacing = 10f
                    SpacerComposables.Spacer(composer, SizeModifiers.height(baseModifier, spacing))
                    val termText = StringResources.stringResource(composer, R.string.subscription_term)
                    val textColor = ComposeUtils.colorResource(composer, R.color.black_80)
                    val fontWeight = FontWeight.bodyWeight
                    val fontSize = CoroutineHelpers.toSp(12)
                    TextComposables.Text(
                        termText, SizeModifiers.fillMaxWidth(baseModifier, 1.0F), textColor, fontSize, null, fontWeight,
                        fontFamily, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null,
                        null, composer, 14180400, 0, 260904
                    )
                    SpacerComposables.Spacer(composer, SizeModifiers.height(baseModifier, spacing))
                    // third must be a StorePlansState; its plans, selected plan and details feed
                    // the tiles, and fourth handles a plan click.
                    val storeState = third as StorePlansState
                    val plans = storeState.plans
                    val selectedPlan = storeState.selectedPlan
                    val onPlanClick = fourth as () -> Unit
                    SubscriptionScreen.ShowTilesView(plans, selectedPlan, storeState.planDetails, onPlanClick, composer, 0)
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                // Like case 2, this always composes with flags rebuilt from 1. Here second holds
                // the store state and first is passed as the second argument of
                // DirectStoreHumanizeContent.
                val changedFlags = ComposeUtils.updateChangedFlags(1)
                val storeState = second as HumanizeStoreState
                val onDismiss = third as () -> Unit
                val onConfirm = fourth as () -> Unit
                DirectStoreHumanizeComposablesKt.DirectStoreHumanizeContent(storeState, first as () -> Unit, onDismiss, onConfirm, composer, changedFlags)
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                val intValue = p2 as Int
                val parametersChanged = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(forceFlag, parametersChanged)) {
                    val hiddenSheet = HiddenSheet.INSTANCE
                    val sheet = first as ActiveSheet
                    // Each sheet kind opens a replace group with its own key and closes it with
                    // end(false), so a change of sheet replaces the group's content rather than
                    // reusing another kind's slots; the hidden sheet emits an empty group.
                    if (sheet == hiddenSheet) {
                        composerImpl.startReplaceGroup(90604600)
                        composerImpl.end(false)
                    } else {
                        val isChooseVoice = sheet is ChooseVoiceSheet
                        val empty = ComposerConstants.Empty
                        val onEvent = second as (Any?) -> Any?
                        if (isChooseVoice) {
                            composerImpl.startReplaceGroup(90606361)
                            val enabled = (sheet as ChooseVoiceSheet).enabled
                            // The mapper is rebuilt when onEvent changed or the slot is empty, so
                            // the newest callback is the one wrapped. EventMapperLambda kind 13
                            // turns choose-voice events into sheet events.
                            val changed = composerImpl.changed(onEvent)
                            var mapper = composerImpl.rememberedValue()
                            if (changed || mapper === empty) {
                                mapper = EventMapperLambda(13, onEvent)
                                composerImpl.updateRememberedValue(mapper)
                            }
                            ChooseVoiceSheetContentKt.ChooseVoiceSheetContent(enabled, mapper as (Any) -> Unit, composer, 0)
                            composerImpl.end(false)
                        } else {
                            val isCreateVoice = sheet is CreateVoiceSheet
                            val uiState = third as HumanizerUiState
                            if (isCreateVoice) {
                                composerImpl.startReplaceGroup(90613250)
                                val voiceName = uiState.voiceName
                                // Same caching rule, with kind 14 mapping create-voice events; the
                                // voice name, description and sample come from the UI state in
                                // third.
                                val changed = composerImpl.changed(onEvent)
                                var mapper = composerImpl.rememberedValue()
                                if (changed || mapper === empty) {
                                    mapper = EventMapperLambda(14, onEvent)
                                    composerImpl.updateRememberedValue(mapper)
                                }
                                val function = mapper as (Any) -> Unit
                                CreateVoiceSheetContentKt.CreateVoiceSheetContent(voiceName, uiState.voiceDescription, uiState.voiceSample, function, composer, 0)
                                composerImpl.end(false)
                            } else {
                                // Any sheet not matched above still closes the group it opened
                                // before throwing, keeping start and end calls paired on this path
                                // too.
                                if (sheet != ResultSheet.INSTANCE) {
                                    composerImpl.startReplaceGroup(90604253)
                                    composerImpl.end(false)
                                    throw NoWhenBranchMatchedException()
                                }
                                composerImpl.startReplaceGroup(-1485609189)
                                val result = uiState.result
                                // With no result yet the group is closed and the sheet shows
                                // nothing; the remembered mapper slot is not touched on this path.
                                if (result == null) {
                                    composerImpl.end(false)
                                    return Unit
                                }
                                // Kind 15 maps result-screen events; the view model in fourth and
                                // the result fields of the UI state go to the result sheet.
                                val changed = composerImpl.changed(onEvent)
                                var mapper = composerImpl.rememberedValue()
                                if (changed || mapper === empty) {
                                    mapper = EventMapperLambda(15, onEvent)
                                    composerImpl.updateRememberedValue(mapper)
                                }
                                val function = mapper as (Any) -> Unit
                                val secondaryResult = uiState.secondaryResult
                                val resultIndex = uiState.resultIndex
                                HumanizerResultSheetContentKt.HumanizerResultSheetContent(fourth as HumanizerResultViewModel, uiState.inputText, result, uiState.resultStatus, uiState.resultMessage, secondaryResult, resultIndex, function, composer, 0)
                                composerImpl.end(false)
                            }
                        }
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Fallback for every caseId other than 0 to 5; like cases 2 and 4 it ignores p2
                // and always composes.
                val composer = p1 as Composer
                val changedFlags = ComposeUtils.updateChangedFlags(1)
                val rowState = third as PropertyRowState
                val rowStyle = fourth as PropertyRowStyle
                PropertyComposables.PropertyContent(second as KProperty0<*>, first as Modifier, rowState, rowStyle, composer, changedFlags)
                return Unit
            }
        }
    }

    /**
     * Dialect-sheet variant: the slots hold the dialect, the selection callback and two actions in
     * the order case 2 reads them.
     */
    constructor(dialect: ParaphraseDialect, onSelect: Function1<*, *>, onDismiss: Function0<*>, onConfirm: Function0<*>, flags: Int) {
        caseId = 2
        first = dialect
        second = onSelect
        third = onDismiss
        fourth = onConfirm
    }

    /**
     * The parameter list puts second before first, so callers must pass values in that order or
     * the casts in invoke fail.
     */
    constructor(second: Any?, first: Any?, third: Any?, fourth: Any?, caseId: Int) {
        this.caseId = caseId
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
    }

    /**
     * Same slot order as the previous constructor, with an extra Int before caseId.
     */
    constructor(second: Any?, first: Any?, third: Any?, fourth: Any?, flags: Int, caseId: Int) {
        this.caseId = caseId
        this.second = second
        this.first = first
        this.third = third
        this.fourth = fourth
    }
}
