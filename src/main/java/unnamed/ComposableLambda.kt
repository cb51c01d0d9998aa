/*
 * Packs twenty-one bodies into one two-argument function. Three captured values and an Int kind
 * are stored at construction, and invoke casts the captures to the types the branch for that kind
 * expects and runs it. Most branches call a composable with first as the composer. Kinds 0, 1 and
 * 5 first test the changed bits in second and may skip the group. Kind 16 treats first as a Float
 * scroll value, and kind 18 treats it as a pointer change with a drag amount; both update Ref
 * accumulators held in the captures. A capture of the wrong runtime type fails with
 * ClassCastException only when invoke runs.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.aidetector.input.compose.StepStatus
import ai.fenribex.grammargpt.feature.aidetector.input.compose.FileThumbnailCard
import ai.fenribex.grammargpt.feature.aidetector.input.compose.FileThumbnailPreview
import ai.fenribex.grammargpt.feature.aidetector.result.compose.EssayHighlightChunk
import ai.fenribex.grammargpt.feature.directstore.directstorereward20.BuyPremiumButton
import ai.fenribex.grammargpt.feature.humanizer.create_voice.details.compose.CreateVoiceDetailsSheet
import ai.fenribex.grammargpt.feature.humanizer.create_voice.input.compose.CreateVoiceSheet
import ai.fenribex.grammargpt.feature.humanizer.create_voice.processing.compose.ProcessingStepStatus

import android.graphics.Bitmap

import androidx.compose.foundation.text.Handle
import androidx.lifecycle.Lifecycle

import kotlin.jvm.internal.Ref

// Runs one of several captured bodies, selected by [kind].
class ComposableLambda : Function2<Any?, Any?, Any?> {
    
    /**
     * Places the arguments into the slots that kind 1 reads: captureB as the state whose value is
     * the color, captureD as the content and captureC as the inner lambda. Kind is fixed at 1.
     */
    constructor(captureB: ObservableState, captureD: ComposeContent, captureC: androidx.compose.runtime.internal.a) : this(captureD, captureB, captureC, 1)
    /**
     * Fixes kind at 19, where captureB is the text, captureD the modifier and captureC the
     * Function0.
     */
    constructor(captureB: CharSequence, captureD: UiModifier, captureC: Function0<Unit>, flags: Int) : this(captureD, captureB, captureC, 19)
    /**
     * Takes kind from the last argument, so these captures can feed whichever branch the caller
     * names, with the UiModifier landing in captureD.
     */
    constructor(captureB: Any?, captureC: Any?, captureD: UiModifier, flags: Int, kind: Int) : this(captureD, captureB, captureC, kind)
    /**
     * Same reordering as the constructor above, but with the two Ints first and captureD untyped.
     */
    constructor(flags: Int, kind: Int, captureD: Any?, captureB: Any?, captureC: Any?) : this(captureD, captureB, captureC, kind)
    
    /**
     * Values 0 to 19 select a branch of invoke, and any other value runs the fallback branch at
     * the end.
     */
    val kind: Int
    /**
     * The three captures have no fixed meaning, because each branch casts them differently. For
     * example, captureD is the state in kind 4 but the modifier in kind 3, so constructor argument
     * order must match the branch chosen.
     */
    val captureD: Any?
    val captureB: Any?
    val captureC: Any?
    
    constructor(captureD: Any?, captureB: Any?, captureC: Any?, kind: Int) {
        this.kind = kind
        this.captureD = captureD
        this.captureB = captureB
        this.captureC = captureC
    }

    /**
     * Returns Unit for every kind. For the composable branches, first is the composer and second
     * is the changed bit mask.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as ComposerHandle
                val changed = second as Int
                // shouldRun is false only when the low two bits of changed equal 2: changed 2 or 6
                // gives false, changed 3 gives true with forced 1, and changed 0 gives true with
                // forced 0.
                val shouldRun = (changed and 3) != 2
                val forced = changed and 1
                val impl = composer as ComposerHandleImpl
                if (impl.shouldExecute(forced, shouldRun)) {
                    // The SwitchedLambda is built only when the slot holds the EMPTY sentinel and
                    // is then stored back, so later passes read the stored callback instead of
                    // allocating a new one.
                    var remembered = impl.rememberedValue()
                    if (remembered === CompositionDefaults.EMPTY) {
                        remembered = SwitchedLambda(captureB as ObservableState, 0)
                        impl.updateRememberedValue(remembered)
                    }
                    val callback = remembered as Function1<Any?, Any?>
                    val modifier = ChangeTargetBase.onChanged(captureD as UiModifier, callback)
                    val measurePolicy = BoxLayouts.measurePolicy(Alignments.DEFAULT, true)
                    val keyHash = impl.compositeKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = androidx.compose.ui.b.c(composer, modifier)
                    val factory = androidx.compose.ui.node.d.b
                    // Node emission keeps a fixed order: start the reusable node, create it on
                    // insertion or reuse it otherwise, set the measure policy, locals, key hash
                    // and materialized modifier, run the content, then end. The content call sits
                    // before end(true) so that what it emits belongs to this node.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, androidx.compose.ui.node.d.g)
                    NodeUpdater.set(composer, localMap, androidx.compose.ui.node.d.f)
                    NodeUpdater.set(composer, keyHash, androidx.compose.ui.node.d.j)
                    NodeUpdater.update(composer, androidx.compose.ui.node.d.k)
                    NodeUpdater.set(composer, materialized, androidx.compose.ui.node.d.d)
                    (captureC as androidx.compose.runtime.internal.a).invoke(composer, 0)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = first as ComposerHandle
                val changed = second as Int
                val shouldRun = (changed and 3) != 2
                val forced = changed and 1
                val impl = composer as ComposerHandleImpl
                if (impl.shouldExecute(forced, shouldRun)) {
                    // Provides LOCAL_COLOR from the value captureB holds when this body runs, then
                    // composes a lambda wrapping captureD and captureC inside that provision.
                    CacheUtils.provide(
                        ColorLocals.LOCAL_COLOR.provides(ColorValue.of(((captureB as ObservableState).value as ColorValue).rawValue)),
                        StringResources.rememberLambda(
                            -869936862,
                            composer,
                            ComposeLambda22(captureD as ComposeContent, captureC as androidx.compose.runtime.internal.a, 0)
                        ),
                        composer,
                        56
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            // This branch, like kinds 3, 4, 6 to 15, 17 and 19, ignores second and passes flags
            // from ChangedFlags.update rather than the caller's mask.
            2 -> {
                val composer = first as ComposerHandle
                androidx.compose.foundation.text.a.d(
                    captureD as UiModifier,
                    captureB as androidx.compose.foundation.text.selection.f,
                    captureC as androidx.compose.runtime.internal.a,
                    composer,
                    ChangedFlags.update(385)
                )
            }
            3 -> {
                val composer = first as ComposerHandle
                CreateVoiceDetailsSheet(
                    captureB as CreateVoiceUiState,
                    captureC as Function1<Any?, Unit>,
                    captureD as UiModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            // Unlike kind 3, the state comes from captureD and the modifier from captureC.
            4 -> {
                val composer = first as ComposerHandle
                CreateVoiceSheet(
                    captureD as CreateVoiceUiState,
                    captureB as Function1<Any?, Unit>,
                    captureC as BaseModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            5 -> {
                val composer = first as ComposerHandle
                val changed = second as Int
                val shouldRun = (changed and 3) != 2
                val forced = changed and 1
                val impl = composer as ComposerHandleImpl
                if (impl.shouldExecute(forced, shouldRun)) {
                    // Passes only whether a selection exists, not the selection itself.
                    val state = captureD as DirectStoreUiState
                    DirectStoreScreen.content(
                        state.content,
                        state.selection != null,
                        captureB as Function0<Unit>,
                        captureC as Function0<Unit>,
                        composer,
                        0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = first as ComposerHandle
                BuyPremiumButton(
                    captureD as String,
                    captureB as PremiumButtonConfig,
                    captureC as Function0<Unit>,
                    composer,
                    ChangedFlags.update(49)
                )
            }
            7 -> {
                val composer = first as ComposerHandle
                EssayHighlightChunk(
                    captureB as EssayChunk,
                    captureC as Function1<Any?, Unit>,
                    captureD as UiModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            8 -> {
                val composer = first as ComposerHandle
                FileThumbnailCard(
                    captureB as FileAttachment,
                    captureC as Function0<Unit>,
                    captureD as UiModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            9 -> {
                val composer = first as ComposerHandle
                FileThumbnailPreview(
                    captureB as FilePayload,
                    captureC as Bitmap,
                    captureD as UiModifier,
                    composer,
                    ChangedFlags.update(385)
                )
            }
            10 -> {
                val composer = first as ComposerHandle
                HumanizerResultScreen.ResultContent(
                    captureD as HumanizerResultUiState,
                    captureB as Function1<Any?, Unit>,
                    captureC as BaseModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            11 -> {
                val composer = first as ComposerHandle
                HumanizerContent.humanizerScreen(
                    captureB as HumanizerUiState,
                    captureC as Function1<Any?, Unit>,
                    captureD as UiModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            12 -> {
                val composer = first as ComposerHandle
                LifecycleEffects.onEvent(
                    captureD as Lifecycle.Event,
                    captureB as LifecycleHost,
                    captureC as Function0<Unit>,
                    composer,
                    ChangedFlags.update(7)
                )
            }
            13 -> {
                val composer = first as ComposerHandle
                ProcessingStepView.drawStepItem(
                    captureD as String,
                    captureB as ProcessingStepStatus,
                    captureC as BaseModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            14 -> {
                val composer = first as ComposerHandle
                StepStatusView.StepItem(
                    captureD as String,
                    captureB as StepStatus,
                    captureC as BaseModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            15 -> {
                val composer = first as ComposerHandle
                ActionItem.Content(
                    captureD as String,
                    captureB as Function0<Unit>,
                    captureC as Function0<Unit>,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            16 -> {
                val floatValue = first as Float
                val consumed = captureD as Ref.FloatRef
                // delta is the scroll value minus the amount already recorded, so a value of 30
                // with 10 recorded gives 20. consumed then grows by what the call chain returns.
                // If the chain returns 15, the total becomes 25, and a later value of 40 yields
                // delta 15, so any part the chain does not return reappears in the next delta.
                val delta = floatValue - consumed.element
                val scrollLogic = captureB as androidx.compose.foundation.gestures.r
                val offset = scrollLogic.h(scrollLogic.d(delta))
                val targetLogic = (captureC as ScrollScopeHolder).scrollingLogic
                consumed.element += scrollLogic.d(scrollLogic.g(targetLogic.c(targetLogic.k, offset, 1)))
            }
            17 -> {
                val composer = first as ComposerHandle
                DialectComposables.DialectSelector(
                    captureD as ParaphraseDialect,
                    captureB as Function1<Any?, Unit>,
                    captureC as BaseModifier,
                    composer,
                    ChangedFlags.update(1)
                )
            }
            18 -> {
                val change = first as PointerChange
                val dragAmount = second as OffsetUtils
                val totalDrag = captureD as Ref.LongRef
                // totalDrag keeps the sum of every drag amount delivered to this lambda. The
                // cursor position below is therefore the start offset in captureC plus the whole
                // drag, not just this event's step.
                totalDrag.element = OffsetUtils.plus(totalDrag.element, dragAmount.packedValue)
                val dragged = totalDrag.element
                val handle = Handle.Cursor
                val position = OffsetUtils.plus((captureC as Ref.LongRef).element, dragged)
                val selectionState = captureB as androidx.compose.foundation.text.input.internal.selection.c
                selectionState.D(handle, position)
                // The change is consumed and feedback performed only when v returns true for o().
                // A null i skips the feedback but not the consume.
                if (selectionState.v(selectionState.o())) {
                    change.consume()
                    val feedback = selectionState.i
                    if (feedback != null) {
                        (feedback as FeedbackHandler).perform(9)
                    }
                }
            }
            19 -> {
                val composer = first as ComposerHandle
                ComposeTextView.EmbeddedText(
                    captureB as CharSequence,
                    captureD as UiModifier,
                    captureC as Function0<Unit>,
                    composer,
                    ChangedFlags.update(49)
                )
            }
            else -> {
                // Any kind outside 0 to 19 reaches this call, with captureB, captureC and captureD
                // in that argument order and a raw flag value instead of ChangedFlags.update.
                val composer = first as ComposerHandle
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.q.s(
                    captureB as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g,
                    captureC as Function0<Unit>,
                    captureD as UiModifier,
                    composer,
                    385
                )
            }
        }
        return Unit
    }
}
