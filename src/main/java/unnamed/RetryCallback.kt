/*
 * Packs many small one-argument callbacks into a single Function1 whose behaviour is fixed by kind
 * at construction. Each invoke casts the target and the argument to the types its kind expects,
 * does that kind's work, and returns either Unit or the delegated result. A target or argument of
 * the wrong type for the kind fails with a ClassCastException. Kinds 0 through 28 have their own
 * branches; every other value, including negatives, records a state read through a StateObserver
 * target. The two secondary constructors fix the kind at 4 for a pager state and at 26 for a
 * no-argument function.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.ActivityOnboarding7Binding
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter511Binding
import ai.fenribex.grammargpt.databinding.ItemPremiumAdapter512Binding
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.ParaphraseKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2
import ai.fenribex.grammargpt.feature.paraphrase.selectmode.ParaphraseSelectModeFragment
import ai.fenribex.grammargpt.feature.setting.SettingFragment
import androidx.compose.runtime.Recomposer
import androidx.constraintlayout.widget.ConstraintSet
import java.util.concurrent.Callable
import kotlinx.serialization.descriptors.SerialDescriptor
import org.json.JSONObject

// One function object shared by many call sites; [kind] selects the behaviour.
class RetryCallback(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 4 callback; only the pager state is stored as the target.
     */
    constructor(pagerState: androidx.compose.foundation.pager.e, config: PagerConfig) : this(pagerState, 4)

    /**
     * Kind 26 ignores the invoke argument and returns whatever the wrapped function returns.
     */
    constructor(function: Function0<*>) : this(function, 26)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Copies the target serializer's annotations onto the descriptor being built.
                val builder = p1 as DescriptorBuilder
                val annotations = (target as AnnotatedSerializer).annotations as List<Annotation>
                builder.annotations = annotations
                return Unit
            }

            1 -> {
                // Shows the onboarding action view only on true; false leaves it as it is.
                if (p1 as Boolean) {
                    ViewUtils.show((target as ActivityOnboarding7Binding).action)
                }
                return Unit
            }

            2 -> {
                val list = p1 as List<*>
                // Returns whatever ItemListHolder.applyItems returns for the new list.
                return ItemListHolder.applyItems(target as ItemListHolder, list)
            }

            3 -> {
                val info = p1 as InspectorDetails
                // Fills inspector info for a padding modifier: name "padding", with the target
                // stored under the key "paddingValues".
                info.name = "padding"
                info.properties.set(target as PaddingSpec, "paddingValues")
                return Unit
            }

            4 -> {
                val floatVal = p1 as Float
                val pagerState = target as androidx.compose.foundation.pager.e
                val pageSize = pagerState.b.n()
                val pager = pagerState.b
                // Turns a pixel offset into a whole-page shift: the offset is divided by the page
                // size, rounded, added to the current page and passed through pager.j. For
                // example, a page size of 100 and an offset of 300 give a target three pages
                // ahead. A zero page size gives a shift of 0 instead of dividing by zero.
                val rounded = MathUtils.roundToInt(if (pageSize != 0) floatVal / pager.n() else 0.0f)
                val coercedTarget = pager.j(pager.d.a() + rounded)
                pager.q.setIntValue(coercedTarget)
                return Unit
            }

            5 -> {
                val reactionEvent = p1 as KeyboardAction
                val keyboard = target as ParaphraseKeyboard
                val callback = keyboard.actionListener
                // Does nothing when the keyboard has no action listener.
                callback?.onAction(reactionEvent)
                return Unit
            }

            6 -> {
                val reactionEvent = p1 as KeyboardAction
                val listener = target as KeyboardActionListener
                listener.onAction(reactionEvent)
                return Unit
            }

            7 -> {
                val actionModel = p1 as ActionItem
                val keyboard = target as ParaphraseKeyboardV2
                return ParaphraseKeyboardV2.onActionItemClick(keyboard, actionModel)
            }

            8 -> {
                val actionModel = p1 as ActionItem
                val v2 = target as ActionItemAdapter
                v2.onItemClick.invoke(actionModel)
                return Unit
            }

            9 -> {
                val paraphraseMode = p1 as ParaphraseModeItem
                val v2 = target as ModeItemAdapter
                val callback = v2.onModeClick
                callback?.invoke(paraphraseMode)
                return Unit
            }

            10 -> {
                val selectModeAction = p1 as SelectModeAction
                val actionType = selectModeAction.type
                val fragment = target as ParaphraseSelectModeFragment
                // Loads the items for the action's type and replaces the adapter's list with them.
                val currentList = fragment.viewModel.value as SelectModeViewModel
                val newList = currentList.itemsFor(actionType)
                val adapter = fragment.adapter.value as SelectModeAdapter
                adapter.submitList(newList)
                return Unit
            }

            11 -> {
                val clickedItem = p1 as ToneItem
                val name = clickedItem.name
                val adapter = target as ToneGroupAdapter
                // A click on the tone that is already selected, compared ignoring case, clears the
                // selection; any other click selects it. For example, with "Formal" selected,
                // clicking "formal" clears it. The selection listener receives the new name or
                // null.
                if (name.equals(adapter.selectedName, ignoreCase = true)) {
                    adapter.selectedName = null
                    adapter.onSelectionChanged?.invoke(null)
                } else {
                    val selected = clickedItem.name
                    adapter.selectedName = selected
                    adapter.onSelectionChanged?.invoke(selected)
                }
                // Refresh every group so only the item matching the selection is marked.
                adapter.currentList.forEachIndexed { index, group ->
                    val childAdapter = adapter.childAdapters[index] as ToneAdapter?
                    if (childAdapter != null) {
                        // Each child list is rebuilt from copies in which isSelected and isChecked
                        // are true only for an exact, case-sensitive name match. Groups with no
                        // child adapter at that index are skipped.
                        val items = (group as ToneGroup).items as Iterable<ToneItem>
                        childAdapter.submitList(items.map {
                            if (it.name == adapter.selectedName) it.copy(isSelected = true, isChecked = true)
                            else it.copy(isSelected = false, isChecked = false)
                        })
                    }
                }
                // The item-click listener runs only after the selection and all child lists are
                // updated.
                adapter.onItemClick?.invoke(clickedItem)
                return Unit
            }

            12 -> {
                val builder = p1 as DescriptorBuilder
                DescriptorFactory.stringSerializer(StringTypeToken.INSTANCE)
                // Describes a two-field structure: a string element "type", then a contextual
                // "value" element whose name embeds the base class's simple name, such as
                // Polymorphic<Shape> for a base class Shape.
                DescriptorBuilder.element(builder, "type", StringDescriptorHolder.descriptor)
                val serializer = target as PolymorphicTypeSerializer
                DescriptorBuilder.element(
                    builder,
                    "value",
                    DescriptorFactory.buildDescriptor(
                        "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                        DescriptorKinds.CONTEXTUAL,
                        arrayOf<SerialDescriptor>()
                    )
                )
                builder.annotations = serializer.annotationList
                return Unit
            }

            13 -> {
                val constraintSet = p1 as ConstraintSet
                val binding = target as ItemPremiumAdapter511Binding
                // Pins the ends of the title and subtitle to the parent's end with no margin.
                constraintSet.connect(binding.tvTitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                constraintSet.connect(binding.tvSubtitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                return Unit
            }

            14 -> {
                val constraintSet = p1 as ConstraintSet
                val binding = target as ItemPremiumAdapter512Binding
                // Applies the same constraints as kind 13 to the other premium item layout.
                constraintSet.connect(binding.tvTitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                constraintSet.connect(binding.tvSubtitle.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                return Unit
            }

            15 -> {
                val recomposer = target as Recomposer
                val cause = p1 as Throwable
                val cancellation = CoroutineExceptions.cancellationException("Recomposer effect job completed", cause)
                // Under the recomposer.c lock: if recomposer.d is non-null, the state becomes
                // ShuttingDown. The job is then either cancelled or, depending on recomposer.s,
                // recomposer.r is taken to be resumed, and a completion callback is added.
                // Otherwise the cancellation is stored and the state goes straight to ShutDown.
                val continuation = synchronized(recomposer.c) {
                    val runnerJob = recomposer.d
                    if (runnerJob != null) {
                        recomposer.v.updateValue(Recomposer.State.ShuttingDown)
                        val pending = if (!recomposer.s) {
                            runnerJob.cancel(cancellation)
                            null
                        } else {
                            recomposer.r
                        }
                        recomposer.r = null
                        runnerJob.invokeOnCompletion(CompletionCallback(3, recomposer, cause))
                        pending
                    } else {
                        recomposer.e = cancellation
                        recomposer.v.updateValue(Recomposer.State.ShutDown)
                        null
                    }
                }
                // Resuming happens after the synchronized block exits, so the resumed code does
                // not run under recomposer.c.
                continuation?.resumeWith(Result.success(Unit))
                return Unit
            }

            16 -> {
                val cancellableContinuation = target as PendingContinuation
                // Completes the pending continuation with the raw argument.
                cancellableContinuation.complete(p1)
                return Unit
            }

            17 -> {
                val conversionData = p1 as ConversionData
                val pushRegistry = target as PushRegistry
                pushRegistry.register(conversionData)
                return Unit
            }

            18 -> {
                val db = p1 as SupportDatabase
                val holder = target as DatabaseHolder
                // Stores the database it is given on the holder.
                holder.database = db
                return Unit
            }

            19 -> {
                val config = p1 as DatabaseConfig
                return (target as androidx.room.f).g(config)
            }

            20 -> {
                val holder = target as CallableHolder
                val callable = holder.callable as Callable<*>
                // Runs the Callable on the calling thread and returns its result; any exception
                // from call propagates.
                return callable.call()
            }

            21 -> {
                val localJson = p1 as JSONObject
                val resolver = target as com.inmobi.media.S5
                return com.inmobi.media.S5.a(resolver, localJson)
            }

            22 -> {
                val filter = (target as FilterHolder).filter
                // A holder without a filter accepts every value.
                return if (filter != null) filter.test(p1) else true
            }

            23 -> {
                val delta = p1 as Float
                val state = target as ScrollValueState
                // Adds the delta to the fraction left over from earlier calls, clamps the sum to
                // 0..max, writes the rounded whole part and keeps the remainder. For example,
                // value 10, max 20, delta 3.4 and leftover 0 give absolute 13.4 and consumed 3.4;
                // the value becomes 13 and the leftover 0.4.
                val absolute = state.currentValue() + delta + state.accumulator
                val clamped = RangeUtils.coerceIn(absolute, 0.0f, state.maxValue())
                val inRange = absolute == clamped
                val consumed = clamped - state.currentValue()
                val rounded = Math.round(consumed)
                state.valueState.setIntValue(state.currentValue() + rounded)
                state.accumulator = consumed - rounded
                // For example, value 18, max 20 and delta 5 give absolute 23, which clamps to 20,
                // so 2 is returned instead of 5.
                return if (!inRange) consumed else delta
            }

            24 -> {
                val offset = p1 as PackedOffset
                val logic = target as androidx.compose.foundation.gestures.r
                return PackedOffset(logic.c(logic.k, offset.packedValue, logic.j))
            }

            25 -> {
                val change = p1 as PointerChange
                // Consumes the change only for pointers the tracker follows; all other changes
                // pass through untouched.
                if ((target as PointerTracker).isTracked(change.pointerId)) {
                    change.consume()
                }
                return Unit
            }

            26 -> {
                return (target as Function0<*>).invoke()
            }

            27 -> {
                val url = p1 as String
                val fragment = target as SettingFragment
                val activity = fragment.activity
                // Opening the link needs the fragment's activity; without one, the URL is dropped.
                if (activity != null) {
                    SharedUtils.openLink(activity, url)
                }
                return Unit
            }

            28 -> {
                val state = target as SubscriptionWatchState
                val subscription = state.subscription!!
                if (state.subscription != subscription) {
                    RuntimeChecks.illegalState("Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions")
                }
                val watchSet = state.watchSet
                val soleObject = state.soleWatchedObject
                // Watched objects start in a single slot. The second one moves both into an
                // ObjectSet, and later ones go straight into that set. Having the sole slot and
                // the set filled at once is reported as an illegal state.
                if (watchSet == null) {
                    if (soleObject == null) {
                        state.soleWatchedObject = p1
                    } else {
                        // A second object arrived: switch from the single slot to a set.
                        val set = ObjectSet()
                        set.add(soleObject)
                        set.add(p1)
                        state.watchSet = set
                        state.soleWatchedObject = null
                    }
                } else {
                    if (soleObject != null) {
                        RuntimeChecks.illegalState("workingSoleWatchedObject must be null when workingWatchSet is non-null")
                    }
                    watchSet.add(p1)
                }
                return Unit
            }

            else -> {
                val observer = target as StateObserver
                synchronized(observer.lock) {
                    val scopeMap = observer.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentScopeReads
                    // The current scope's read map is created on first use and registered in
                    // scopeToValues, so later reads in the same scope reuse it.
                    if (reads == null) {
                        reads = ReadCountMap()
                        scopeMap.currentScopeReads = reads
                        scopeMap.scopeToValues.set(scope, reads)
                    }
                    scopeMap.recordRead(p1, token, scope, reads)
                }
                return Unit
            }
        }
    }
}
