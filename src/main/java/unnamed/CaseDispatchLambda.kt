/*
 * Dispatches a two-argument callback by a fixed integer selector. Cases 0 to 28 and a final
 * catch-all each cast the two captured values and the two call arguments to fixed types, then
 * either call a composable, a measure step or a state update. Most composable cases forward to one
 * content function with the composer taken from the first argument. Cases 2, 19 and 23 also keep
 * callbacks in composer slots between runs. Case 4 builds a new instance with selector 5, so one
 * selector's output becomes another selector's input. A selector whose case expects different
 * captured types fails with a ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.ScrollableRecyclerView
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.feature.aidetector.result.AiDetectorResultState
import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiDetectorResultItemContent
import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiDetectorResultScreenV2
import ai.fenribex.grammargpt.feature.directstore.directstorehumanizer.DirectStoreHumanizerFragment
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import ai.fenribex.grammargpt.feature.humanizer.create_voice.details.compose.CreateVoiceDetailsContent
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Step
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.OnboardingStepContent
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectSelectionContent

import android.content.Context
import android.graphics.drawable.Drawable

import co.solvaza.library.objects.SkuInfo

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * A two-argument callback whose behaviour is chosen by [selector]; the two
 * captured values are interpreted according to that selector.
 */
class CaseDispatchLambda(
    @JvmField val selector: Int,
    @JvmField val capturedFirst: Any?,
    @JvmField val capturedSecond: Any?,
) : Function2<Any?, Any?, Any?> {

    // Always selects the dialect content callback; the int argument is ignored.
    constructor(ignoredSelector: Int, capturedFirst: Function0<*>, capturedSecond: Function1<*, *>) :
        this(12, capturedFirst, capturedSecond)

    /**
     * Takes its arguments in a different order from the primary constructor and never reads
     * marker. The first two values are stored unchanged and selector picks the case.
     */
    constructor(capturedFirst: Any?, capturedSecond: Any?, marker: Int, selector: Int) :
        this(selector, capturedFirst, capturedSecond)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Read once per call and compared by identity with values returned from composer slots in
        // cases 2, 19 and 23. A slot that returns this value has no stored callback yet, so a new
        // one is built and written with j0.
        val empty = mH.a
        val second = capturedSecond
        val first = capturedFirst
        // p1 and p2 mean different things per case: composer and flags, scope and constraints,
        // index and item, id and flag, or a single float or value. Any selector outside 0 to 28,
        // including negatives, reaches the else branch.
        when (selector) {
            0 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                AiDetectorResultItemContent(
                    first as AiDetectorResultItem,
                    second as Function1<Any?, Unit>,
                    composer,
                    changed,
                )
                return Unit
            }

            1 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                AiDetectorResultScreenV2(first as AiDetectorResultState, second as JU0, composer, changed)
                return Unit
            }

            2 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                // Only the two low bits of flags decide this. For example, flags 2 gives false,
                // while 0, 1 and 3 give true. It is passed to P with the lowest bit, and S runs in
                // the else branch when P returns false.
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    val fragment = first as DirectStoreHumanizerFragment
                    val viewModel = fragment.viewModel
                    val config = second as DirectStoreHumanizerUiConfig
                    val selectedIndex = config.selectedIndex
                    // Each callback is remembered and recreated only when the fragment changes.
                    var fragmentChanged = composerImpl.h(fragment)
                    var onItemSelected = composerImpl.M()
                    if (fragmentChanged || onItemSelected === empty) {
                        // Selector 10 builds the item-selected callback. The six actions below use
                        // CaseDispatchAction selectors 0 to 5 in a fixed order: close, continue,
                        // restore, terms, privacy and manage.
                        onItemSelected = CaseDispatchCallback(fragment, 10)
                        composerImpl.j0(onItemSelected)
                    }
                    val itemSelectedCallback = onItemSelected as Function1<Any?, Unit>
                    // h(fragment) is called again before every slot instead of reusing the first
                    // result, so each remembered callback gets its own change check.
                    fragmentChanged = composerImpl.h(fragment)
                    var onClose = composerImpl.M()
                    if (fragmentChanged || onClose === empty) {
                        onClose = CaseDispatchAction(fragment, 0)
                        composerImpl.j0(onClose)
                    }
                    val closeCallback = onClose as Function0<Unit>
                    fragmentChanged = composerImpl.h(fragment)
                    var onContinue = composerImpl.M()
                    if (fragmentChanged || onContinue === empty) {
                        onContinue = CaseDispatchAction(fragment, 1)
                        composerImpl.j0(onContinue)
                    }
                    val continueCallback = onContinue as Function0<Unit>
                    fragmentChanged = composerImpl.h(fragment)
                    var onRestore = composerImpl.M()
                    if (fragmentChanged || onRestore === empty) {
                        onRestore = CaseDispatchAction(fragment, 2)
                        composerImpl.j0(onRestore)
                    }
                    val restoreCallback = onRestore as Function0<Unit>
                    fragmentChanged = composerImpl.h(fragment)
                    var onTermsClick = composerImpl.M()
                    if (fragmentChanged || onTermsClick === empty) {
                        onTermsClick = CaseDispatchAction(fragment, 3)
                        composerImpl.j0(onTermsClick)
                    }
                    val termsCallback = onTermsClick as Function0<Unit>
                    fragmentChanged = composerImpl.h(fragment)
                    var onPrivacyClick = composerImpl.M()
                    if (fragmentChanged || onPrivacyClick === empty) {
                        onPrivacyClick = CaseDispatchAction(fragment, 4)
                        composerImpl.j0(onPrivacyClick)
                    }
                    val privacyCallback = onPrivacyClick as Function0<Unit>
                    fragmentChanged = composerImpl.h(fragment)
                    var onManageClick = composerImpl.M()
                    if (fragmentChanged || onManageClick === empty) {
                        onManageClick = CaseDispatchAction(fragment, 5)
                        composerImpl.j0(onManageClick)
                    }
                    val manageCallback = onManageClick as Function0<Unit>
                    val bottomPadding = config.bottomPadding
                    // Every UI value except the view model comes from the captured config. The
                    // callbacks are the remembered ones above, so they stay stable while the
                    // fragment is unchanged.
                    DirectStoreHumanizerContent(
                        viewModel,
                        selectedIndex,
                        config.title,
                        config.subtitle,
                        config.plans,
                        itemSelectedCallback,
                        closeCallback,
                        continueCallback,
                        restoreCallback,
                        termsCallback,
                        privacyCallback,
                        manageCallback,
                        config.benefits,
                        config.reviews,
                        config.isLoading,
                        config.isPurchasing,
                        config.showClose,
                        config.showTrial,
                        config.canRestore,
                        bottomPadding,
                        composer,
                        0,
                    )
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            3 -> {
                val composer = p1 as nH
                val changed = WF0.r(7)
                // The captured content and a changed value of WF0.r(7) are forwarded to b on the
                // captured la0 instance, along with the composer.
                val content = second as androidx.compose.runtime.internal.a
                (first as la0).b(content, composer, changed)
                return Unit
            }

            4 -> {
                val scope = p1 as yX1
                val constraints = p2 as AJ
                // The box scope is built from the scope and the packed constraints value. It is
                // then captured by the nested instance below.
                val boxScope = wt(scope, constraints.a)
                // The primary constructor puts content in the first slot and the box scope in the
                // second, matching the casts in case 5. That case then calls the content with the
                // box scope.
                val slotContent = CaseDispatchLambda(5, second as androidx.compose.runtime.internal.a, boxScope)
                // The nested instance is wrapped together with a fixed key and true, and passed to
                // scope.j with Unit. The resulting measurables and the same packed constraints go
                // to the captured L41 to produce the return value.
                val measurables = scope.j(Unit, androidx.compose.runtime.internal.a(-431986394, slotContent, true))
                return (first as L41).c(scope, measurables, constraints.a)
            }

            5 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    val boxScope = second as wt
                    (first as androidx.compose.runtime.internal.a).invoke(boxScope, composer, 0)
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            6 -> {
                // p1 is not read. Each call writes the element at the current counter value and
                // then increments the counter. For example, a counter of 0 writes slot 0 and
                // leaves 1. More elements than array slots throws ArrayIndexOutOfBoundsException.
                val element = p2 as CoroutineContext.Element
                val index = (second as Ref.IntRef).element++
                (first as Array<CoroutineContext>)[index] = element
                return Unit
            }

            7 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                (first as SK).a(second as QK, composer, changed)
                return Unit
            }

            8 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                CN.c(first as NG0, second as v81, composer, changed)
                return Unit
            }

            9 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                val modifier = s81.a
                CreateVoiceDetailsContent(
                    first as VoiceDetailsUiState,
                    second as Function1<Any?, Unit>,
                    modifier,
                    composer,
                    changed,
                )
                return Unit
            }

            10 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                fO.b(first as Function0<*>, second as s81, composer, changed)
                return Unit
            }

            11 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                XW.a(first as I22, second as v22, composer, changed)
                return Unit
            }

            12 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                // The captured values are passed in reverse order: the Function1 in the second
                // slot goes first. This matches the secondary constructor that always sets
                // selector 12.
                DialectSelectionContent(
                    second as Function1<Any?, Unit>,
                    first as Function0<Unit>,
                    composer,
                    changed,
                )
                return Unit
            }

            13 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    // getOrNull gives null when selectedIndex is negative or past the end of skus,
                    // so PlanOptionCard can receive null. Case 14 passes its captured value
                    // directly, and that value may also be null.
                    val selection = first as SkuSelection
                    PlanOptionCard(
                        selection.skus.getOrNull(selection.selectedIndex) as SkuInfo?,
                        second as Function0<Unit>,
                        composer,
                        0,
                    )
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            14 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                PlanOptionCard(first as SkuInfo?, second as Function0<Unit>, composer, changed)
                return Unit
            }

            15 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                F20.d(first as BQ0, second as Function1<*, *>, composer, changed)
                return Unit
            }

            16 -> {
                val composer = p1 as nH
                val changed = WF0.r(1)
                FileKindLabel(first as FileKind, second as String, composer, changed)
                return Unit
            }

            17 -> {
                // p1 is an index and p2 is an item. eH items go to b on the chat's f member. PF1
                // items are ignored. xC1 and qB1 are first passed to EG0.A with the writer and
                // index: xC1 is then handed to chat.f and qB1 gets d(). Any other type does
                // nothing.
                val index = p1 as Int
                val item = p2
                val chat = first as vC1
                if (item is eH) {
                    (chat.f as Xa1).b(item)
                } else if (item !is PF1) {
                    val writer = second as bS1
                    if (item is xC1) {
                        EG0.A(writer, index, item)
                        chat.f(item)
                    } else if (item is qB1) {
                        EG0.A(writer, index, item)
                        item.d()
                    }
                }
                return Unit
            }

            18 -> {
                val id = p1 as Long
                val selected = p2 as Boolean
                val rv = first as ScrollableRecyclerView
                // While the view is computing layout the whole update is skipped, so the selection
                // flag is not written and the adapter is not notified.
                if (!rv.isComputingLayout) {
                    val adapter = (second as HistoryFragment).getHistoryAdapter()
                    // Only HistoryEntryItem rows with a matching id are considered. Without a
                    // match, index is -1 and nothing changes, including the selection callback.
                    val index = adapter.itemSource().items
                        .indexOfFirst { it is HistoryEntryItem && it.id == id }
                    if (index != -1) {
                        val item = adapter.itemSource().items.getOrNull(index)
                        if (item != null && item is HistoryEntryItem) {
                            item.isSelected = selected
                            // With an extra row present, every position after the first is shifted
                            // by one. For example, index 3 notifies position 4, while index 0
                            // still notifies 0.
                            val bindIndex = if (adapter.hasExtraRow && index > 0) index + 1 else index
                            adapter.notifyItemChanged(bindIndex)
                        }
                        val items = adapter.itemSource().items.filterIsInstance<HistoryEntryItem>()
                        // The all-selected check covers every HistoryEntryItem, not just the one
                        // changed. It runs only after a match was found, so the list is never
                        // empty here. When onSelectionChanged is null the call is skipped.
                        val isAllSelected = items.all { it.isSelected }
                        adapter.onSelectionChanged?.invoke(isAllSelected)
                    }
                }
                return Unit
            }

            19 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    val wrapper = first as LU0
                    val adapter = wrapper.b.invoke() as MU0
                    val holder = second as KU0
                    var pos = holder.c
                    val itemCount = adapter.itemCount
                    val key = holder.a
                    // The cached index is stale when it is out of range or points at another key.
                    if (pos >= itemCount || adapter.d(pos) != key) {
                        pos = adapter.c(key)
                        // A failed lookup leaves the cached index unchanged. Only a found position
                        // overwrites holder.c.
                        if (pos != -1) {
                            holder.c = pos
                        }
                    }
                    if (pos != -1) {
                        // Each branch opens a group with its own fixed key and closes it with
                        // q(false), so both paths leave the composer balanced.
                        composerImpl.Y(-1664741271)
                        TF0.a(adapter, wrapper.a, pos, holder.a, composer, 0)
                        composerImpl.q(false)
                    } else {
                        composerImpl.Y(-1664505826)
                        composerImpl.q(false)
                    }
                    val holderChanged = composerImpl.h(holder)
                    var onDispose = composerImpl.M()
                    if (holderChanged || onDispose === empty) {
                        // A new consumer with selector 18 is made only when the holder changes or
                        // the slot is empty. It is then passed with the key to kG0.d.
                        onDispose = CaseDispatchConsumer(holder, 18)
                        composerImpl.j0(onDispose)
                    }
                    kG0.d(key, onDispose as Function1<*, *>, composer)
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            20 -> {
                val scope = p1 as yX1
                val constraints = p2 as AJ
                // The captured LU0 and the incoming scope are combined into one measure scope. The
                // captured OU0 measures with it and the packed constraints, and its result is
                // returned.
                val measureScope = PU0(first as LU0, scope)
                val packedConstraints = constraints.a
                return (second as OU0).a(measureScope, packedConstraints)
            }

            21 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    (first as androidx.compose.runtime.internal.a).invoke(second as wV0, composer, 0)
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            22 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    val state = first as fb2
                    val content = second as androidx.compose.runtime.internal.a
                    // The captured content is wrapped in CaseDispatchContent with selector 5 and
                    // then passed through PF0.x with a fixed key. The result is handed with
                    // state.i and 48 to r42.a.
                    r42.a(state.i, PF0.x(905505767, composer, CaseDispatchContent(content, 5)), composer, 48)
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            23 -> {
                val composer = p1 as nH
                val flags = p2 as Int
                val shouldRun = (flags and 3) != 2
                val composerImpl = composer as wu0
                if (composerImpl.P(flags and 1, shouldRun)) {
                    val owner = first as Ta1
                    val step: Onboarding12Step = (owner.getValue() as Onboarding12UiState).step
                    var transitionSpec = composerImpl.M()
                    // Unlike case 2, there is no key check: the slot is filled only when it holds
                    // the empty value. Both mappers, selectors 19 and 20, are therefore built once
                    // and reused on later runs.
                    if (transitionSpec === empty) {
                        transitionSpec = CaseDispatchMapper(19)
                        composerImpl.j0(transitionSpec)
                    }
                    val transitionSpecCallback = transitionSpec as Function1<*, *>
                    var contentKey = composerImpl.M()
                    if (contentKey === empty) {
                        contentKey = CaseDispatchMapper(20)
                        composerImpl.j0(contentKey)
                    }
                    val activity = second as Onboarding12Activity
                    // The current step is the target value for the transition, labelled
                    // "ob12_screen_transition". The step content is built from the activity and
                    // the state owner, wrapped by PF0.x under a fixed key.
                    androidx.compose.animation.a.b(
                        step, null, transitionSpecCallback, null, "ob12_screen_transition",
                        contentKey as Function1<*, *>,
                        PF0.x(-2116008609, composer, OnboardingStepContent(activity, owner)),
                        composer, 1794432, 10,
                    )
                } else {
                    composerImpl.S()
                }
                return Unit
            }

            24 -> {
                val target = p1 as Float
                val previous = first as Ref.FloatRef
                // Only the part the consumer accepts is added to the stored value, so what was not
                // consumed is sent again on the next call. For example, stored 10 and target 25
                // give a delta of 15. If 6 is consumed, the stored value becomes 16.
                val delta = target - previous.element
                val consumed = (second as qV0).b.a(delta)
                previous.element += consumed
                return Unit
            }

            25 -> {
                val target = p1 as Float
                val previous = first as Ref.FloatRef
                val delta = target - previous.element
                // Works like case 24, but the delta goes to a FK1 instance and the stored float is
                // advanced by whatever it returns.
                previous.element += (second as FK1).a(delta)
                return Unit
            }

            26 -> {
                val velocity = p1 as gi1
                val previous = first as Ref.LongRef
                // Works like cases 24 and 25 but on a Long value. gi1.h combines the incoming
                // value with the stored one. The result goes to c on the captured decay value with
                // its k member and 1, and gi1.i folds that result back into the stored Long.
                val remaining = gi1.h(velocity.a, previous.element)
                val decay = (second as QK1).a
                val consumed = decay.c(decay.k, remaining, 1)
                previous.element = gi1.i(previous.element, consumed)
                return Unit
            }

            27 -> {
                val composer = p1 as nH
                val changed = WF0.r(49)
                val content = second as androidx.compose.runtime.internal.a
                jc2.a(first as v81, content, composer, changed)
                return Unit
            }

            28 -> {
                val composer = p1 as nH
                val changed = WF0.r(49)
                val drawable = second as Drawable
                (first as Tc2).s(drawable, composer, changed)
                return Unit
            }

            else -> {
                val drawContext = p1 as t22
                val context = p2 as Context
                val state = first as androidx.compose.foundation.text.selection.f
                val selectionLayout = state.m()
                val selectedText = state.p()?.b
                // The range stays null when no last handle position is set, and null is then
                // passed on to Ds1.a.
                var range: I42? = null
                val lastHandlePosition = state.v
                if (lastHandlePosition != null) {
                    val offsetMapping = state.b
                    val packed = lastHandlePosition.a
                    // The handle position is packed into one Long: the high 32 bits hold start and
                    // the low 32 bits hold end. For example, (3 shl 32) or 8 yields start 3 and
                    // end 8, which FG0.b packs into the range.
                    val start = (packed shr 32).toInt()
                    offsetMapping.c(start)
                    val end = (packed and 0xffffffffL).toInt()
                    offsetMapping.c(end)
                    val packedRange = FG0.b(start, end)
                    range = I42(packedRange)
                }
                val selectableParent = state.i
                // The menu content is built from the selection state, the captured QL value and
                // the context, and then passed with the other values to Ds1.a.
                val menuContent = androidx.compose.foundation.text.selection.h(
                    state,
                    second as QL,
                    context,
                )
                Ds1.a(
                    drawContext,
                    context,
                    selectionLayout,
                    selectedText,
                    range,
                    selectableParent,
                    menuContent,
                )
                return Unit
            }
        }
    }
}
