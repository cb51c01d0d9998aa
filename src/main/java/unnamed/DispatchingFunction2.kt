/*
 * Packs many unrelated two-argument callbacks into one function object. The constructor records a
 * case index and a target, and invoke switches on that index to run the matching body against the
 * target and its two arguments. The branches cover Compose content and text-menu entries,
 * snapshot-change handling, a flow-context check, header copying, paste handling, layout
 * alignment, speech transcripts and writing-option selection. Every branch casts target, first and
 * second to the types it expects, so an object built with one index must only be called with
 * arguments shaped for that index. Most branches return Unit, but some return a fragment, count,
 * string, flag, offset or the result of the delegated call.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.ToneLockFlow
import ai.fenribex.grammargpt.core.ui.writing.model.WritingOption
import ai.fenribex.grammargpt.core.ui.writing.model.WritingSubOptionType
import ai.fenribex.grammargpt.core.voice.VoiceInputController
import ai.fenribex.grammargpt.core.voice.tts.VoicesList
import ai.fenribex.grammargpt.core.voice.tts.model.VoiceSelectionParams
import ai.fenribex.grammargpt.feature.onboarding.Onboarding5Activity
import ai.fenribex.grammargpt.feature.onboarding.Onboarding6Activity
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Activity
import ai.fenribex.grammargpt.feature.setting.SettingContent
import ai.fenribex.grammargpt.feature.setting.SettingFragment
import ai.fenribex.grammargpt.feature.writingmodification.WritingModificationFragment
import ai.fenribex.speechtotext.api.SpeechToTextClient
import android.app.RemoteAction
import android.content.ClipData
import android.os.Bundle
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicReference
import kotlin.collections.CollectionsKt
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

class DispatchingFunction2 : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch of invoke; it is set at construction and never changes afterwards.
     */
    val caseIndex: Int
    /**
     * Receiver that each branch casts to its own type, so a target that does not match the case
     * index fails with ClassCastException on invoke.
     */
    val target: Any?

    constructor(target: androidx.compose.foundation.text.g, i: Int) {
        // The int parameter is ignored; this constructor always selects case 13.
        caseIndex = 13
        this.target = target
    }

    constructor(target: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
    }

    constructor(function: (Any?) -> Any?) {
        // Selects case 15, which calls the one-argument function with the first argument and drops
        // the second.
        caseIndex = 15
        this.target = function
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        // Indices 0 to 22 have their own branch; any other value falls through to the final else.
        return when (caseIndex) {
            0 -> {
                val composer = first as UiComposer
                val changed = second as Int
                val initialIndex = Onboarding12Activity.initialIndex
                // The low two bits of the changed mask decide shouldRun, and the lowest bit is the
                // skip flag: changed = 2 gives shouldRun false and skipFlag 0, while changed = 3
                // gives true and 1.
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    val activity = target as Onboarding12Activity
                    // The activity's ui state flow and the composer go into this call, and its
                    // result is handed to the themed content built below.
                    val state = androidx.lifecycle.compose.a.a(activity.getViewModel().uiState, composer, 0)
                    AppThemeKt.AppTheme(ComposableLambdas.composableLambda(-1039674978, composer, DispatchingComposable(23, state, activity)), composer, 6)
                } else {
                    // When shouldExecute returns false, the whole group is skipped instead of
                    // being emitted again.
                    composerImpl.skipToGroupEnd()
                }
                Unit as Any
            }

            1 -> {
                val item = second as OnboardingItem
                val noFlag = Onboarding5Activity.NO_FLAG
                val imageRes = item.imageRes
                val isLoop = (target as Onboarding5Activity).isPackEnabled
                // Builds the page fragment for one onboarding item; the image resource and the
                // loop flag travel only through the argument bundle.
                val fragment: Fragment = LoopImageFragment()
                val bundle = Bundle()
                // These keys must match the ones the fragment reads back from its arguments.
                bundle.putInt("RESOURCE_IMAGE", imageRes)
                bundle.putBoolean("BOOLEAN_IS_LOOP_ANIMATION", isLoop)
                fragment.arguments = bundle
                fragment as Any
            }

            2 -> {
                val item = second as OnboardingItem
                val noFlag = Onboarding6Activity.NO_FLAG
                val imageRes = item.imageRes
                val isLoop = (target as Onboarding6Activity).isPackEnabled
                // Same construction as case 1, but the loop flag is read from the other onboarding
                // activity.
                val fragment: Fragment = LoopImageFragment()
                val bundle = Bundle()
                bundle.putInt("RESOURCE_IMAGE", imageRes)
                bundle.putBoolean("BOOLEAN_IS_LOOP_ANIMATION", isLoop)
                fragment.arguments = bundle
                fragment as Any
            }

            3 -> {
                val recomposer = target as androidx.compose.runtime.j
                val set = first as Set<Any?>
                val continuation: Any?
                synchronized(recomposer.c) {
                    // Changed objects are recorded and y() is called only when the state compares
                    // at or above Idle; otherwise continuation stays null and nothing is resumed.
                    if ((recomposer.v.value as Recomposer.State).compareTo(Recomposer.State.Idle) >= 0) {
                        val invalidated = recomposer.h
                        // The scatter-set form is walked through its metadata words; any other Set
                        // is iterated normally below, with the same filter.
                        if (set is androidx.compose.runtime.collection.a) {
                            // Walk the scatter set's control bytes directly to visit occupied slots
                            val scatterSet = set.a
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // The loop runs from word 0 through lastIndex; with fewer than two
                            // metadata words nothing is visited.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var word = metadata[i]
                                    // A whole word is skipped when this mask test finds no slot
                                    // worth reading in it.
                                    if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Each word covers eight slots. On the last word (i ==
                                        // lastIndex) the inverted difference is -1, its top bit
                                        // shifts down to 1, and slotCount becomes 7; for every
                                        // earlier word it is 8.
                                        val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until slotCount) {
                                            // A control byte below 128 marks an occupied slot. The
                                            // word is shifted right by 8 after each slot, so the
                                            // next byte moves into the low position.
                                            if ((word and 0xffL) < 128L) {
                                                // Slot j of word i maps to element i*8 + j, so word
                                                // 2, byte 3 reads element 19.
                                                val element = elements[(i shl 3) + j]
                                                // Tracked state objects are added only when
                                                // isReadIn(1) is true; all other elements are always
                                                // added.
                                                if (element !is TrackedStateObject || element.isReadIn(1)) {
                                                    invalidated.add(element)
                                                }
                                            }
                                            word = word shr 8
                                        }
                                        // A partial word can only be the last one, so the walk
                                        // stops here.
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in set) {
                                if (element is TrackedStateObject && !element.isReadIn(1)) {
                                    continue
                                }
                                invalidated.add(element)
                            }
                        }
                        // Called while the lock is still held, so recording the changes and
                        // deciding whether to resume happen together.
                        continuation = recomposer.y()
                    } else {
                        continuation = null
                    }
                }
                // Resumed after leaving the synchronized block, so the resumed code does not run
                // under the lock.
                if (continuation != null) {
                    (continuation as ResumableContinuation).resumeWith(Result.success(Unit))
                }
                Unit as Any
            }

            4 -> {
                // Folds over the emitting context one element at a time, keeping a running count
                // of elements that match the collector's stored context.
                var count = first as Int
                val element = second as CoroutineContext.Element
                val key = element.key
                // Looks up the element that the collector's context holds for the same key.
                val collectElement = (target as SafeCollector<*>).s[key]
                // Job elements get special handling because the emitting job may be a nested
                // scoped coroutine of the collecting job.
                if (key === JobKeys.KEY) {
                    val collectJob = collectElement as CoroutineJob?
                    var emissionJob = element as CoroutineJob?
                    while (true) {
                        if (emissionJob == null) {
                            emissionJob = null
                            break
                        }
                        // The climb stops at the collecting job itself or at the first job that is
                        // not a ScopedCoroutine.
                        if (emissionJob === collectJob || emissionJob !is ScopedCoroutine) {
                            break
                        }
                        // A scoped job with a child handle moves up to the handle's parent; a
                        // scoped job without a handle ends the walk with null.
                        val handle = kotlinx.coroutines.c.b.get(emissionJob) as JobChildHandle?
                        if (handle != null) {
                            emissionJob = handle.parent
                            continue
                        }
                        emissionJob = null
                    }
                    // Emission is accepted only when the climb lands exactly on the collecting
                    // job, with null matching null.
                    if (emissionJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                    emissionJob + ", expected child of " + collectJob +
                                    ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    if (collectJob != null) {
                        // A job counts only when the collector has one; two null jobs pass the
                        // check without incrementing.
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any other differing element sets the count to Int.MIN_VALUE, and later
                    // increments leave it far below zero. Three matching elements give 3, while a
                    // single mismatch gives a negative total.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count as Any
            }

            5 -> {
                val composer = first as UiComposer
                val changed = second as Int
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                // Same skip logic as case 0, applied to the settings screen content.
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    val settingFragment = target as SettingFragment
                    // The view model is read through its value holder, and its ui state and the
                    // composer go into this call before the settings content is built.
                    val state = androidx.lifecycle.compose.a.a((settingFragment.settingsViewModel.value as SettingViewModel).uiState, composer, 0)
                    AppThemeKt.AppTheme(ComposableLambdas.composableLambda(1060572787, composer, SettingContent(settingFragment, state)), composer, 6)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit as Any
            }

            6 -> {
                val watcher = target as StateChangeWatcher
                val set = first as Set<Any?>
                var signal: SignalChannel? = null
                // The decision is made under the watcher's lock, but the signal itself is sent
                // only after the lock is released.
                synchronized(watcher.lock) {
                    val trackedSet = watcher.trackedSet
                    // With no tracked set, a signal is due only when the changed set contains the
                    // single tracked object.
                    if (trackedSet == null) {
                        signal = if ((set as Iterable<Any?>).contains(watcher.trackedObject)) watcher.changeSignal else null
                    } else {
                        // Stop at the first occupied slot whose element was changed
                        val elements = trackedSet.b
                        val metadata = trackedSet.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            search@ while (true) {
                                var word = metadata[i]
                                if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until slotCount) {
                                        // Uses the same occupied-slot walk as case 3, stopping at
                                        // the first tracked element that appears in the changed
                                        // set.
                                        if ((word and 0xffL) < 128L && set.contains(elements[(i shl 3) + j])) {
                                            signal = watcher.changeSignal
                                            break@search
                                        }
                                        word = word shr 8
                                    }
                                    if (slotCount != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                }
                // Sends at most one signal per call, however many tracked elements changed.
                signal?.send(Unit)
                Unit as Any
            }

            7 -> {
                // Merges this change set into the observer's pending value without locking,
                // retrying until a compare-and-set succeeds.
                val set = first as Set<*>
                while (true) {
                    val observer = target as SnapshotChangeObserver
                    val pending = observer.pendingChanges as AtomicReference<Any?>
                    val current = pending.get()
                    val collection: Collection<*>
                    // A null pending value becomes the set itself, a single pending set becomes a
                    // two-element list, and a pending list is extended. Pending A followed by B
                    // gives [A, B], and a further C gives [A, B, C].
                    if (current == null) {
                        collection = set
                    } else if (current is Set<*>) {
                        collection = listOf(current, set)
                    } else if (current is List<*>) {
                        collection = (current as Collection<Any?>) + listOf(set)
                    } else {
                        // Any other kind of pending value is rejected with an error.
                        RuntimeErrors.fail("Unexpected notification")
                        throw KotlinNothingValueException()
                    }
                    do {
                        // The inner loop retries only while the pending value is still current.
                        // Once another thread replaces it, the outer loop rebuilds the collection
                        // from the new value.
                        if (pending.compareAndSet(current, collection)) {
                            // A drain task is handed to the scheduler only when shouldSchedule
                            // allows it after this successful update.
                            if (observer.shouldSchedule()) {
                                val drain = DispatchingFunction0(observer, 18)
                                observer.scheduler.invoke(drain)
                            }
                            return Unit
                        }
                    } while (pending.get() === current)
                }
                Unit as Any
            }

            8 -> {
                val text = first as String
                val isFinal = second as Boolean
                val listener = (target as SpeechToTextClient).transcriptListener
                // Transcripts are dropped when no listener is attached or the text is empty,
                // whether the result is partial or final.
                if (listener != null && text.isNotEmpty()) {
                    VoiceInputController.handleTranscript(listener.voiceInput as VoiceInputController, text, isFinal)
                }
                Unit as Any
            }

            9 -> {
                val name = first as String
                val values = second as List<*>
                (target as HeaderValuesBuilder).appendAll(name, values)
                Unit as Any
            }

            10 -> {
                val classification = target as TextClassification
                val composer = first as UiComposer
                val composerImpl = composer as UiComposerImpl
                // The label is read between the start of a fixed-key replace group and its end, so
                // each call emits a matching group pair.
                composerImpl.startReplaceGroup(950061013)
                val label = classification.label.toString()
                composerImpl.endGroup(false)
                label as Any
            }

            11 -> {
                val action = target as RemoteAction
                val composer = first as UiComposer
                val composerImpl = composer as UiComposerImpl
                // Same pattern as case 10, using the action's title and a different group key.
                composerImpl.startReplaceGroup(-1376593684)
                val title = action.title.toString()
                composerImpl.endGroup(false)
                title as Any
            }

            12 -> {
                val entry = first as ClipboardEntry
                val node = target as androidx.compose.foundation.text.input.internal.m
                node.N0()
                node.e.d()
                val itemCount = entry.clipData.itemCount
                var index = 0
                var hasText = 0
                var clipData: ClipData
                while (true) {
                    clipData = entry.clipData
                    if (index >= itemCount) {
                        break
                    }
                    // Once any item has non-null text, hasText becomes 1 and stays 1; it stays 0
                    // only while every item seen so far has null text.
                    hasText = if (hasText == 0 && clipData.getItemAt(index).text == null) 0 else 1
                    index++
                }
                // The joined text keeps item order and puts a newline only between non-null texts,
                // so items "a", null, "b" give "a\nb". With no text at all, pasted is null and
                // nothing is inserted.
                val pasted: String? = if (hasText != 0) {
                    val builder = StringBuilder()
                    val totalItems = clipData.itemCount
                    var appended = 0
                    for (itemIndex in 0 until totalItems) {
                        val text = clipData.getItemAt(itemIndex).text
                        if (text != null) {
                            if (appended != 0) builder.append("\n")
                            builder.append(text)
                            appended = 1
                        }
                    }
                    builder.toString()
                } else {
                    null
                }
                // The node update runs whether or not any text was found, and before the optional
                // insertion.
                ModifierNodeOps.update(node)
                if (pasted != null) androidx.compose.foundation.text.input.internal.n.h(node.c_3, pasted, null, false, 14)
                // Returns true for every clipboard entry, including entries with no text.
                true as Any
            }

            13 -> {
                val composer = first as UiComposer
                // Passes the changed flags derived from 1 along with the composer.
                val flags = ComposeFlags.updateChangedFlags(1)
                (target as androidx.compose.foundation.text.g).a(composer, flags)
                Unit as Any
            }

            14 -> {
                val key = first as String
                val values = second as List<*>
                (target as RequestHeadersHolder).headers.appendAll(key, values)
                Unit as Any
            }

            15 -> {
                (target as (Any?) -> Any?).invoke(first)
                Unit as Any
            }

            16 -> {
                (target as (Any?) -> Any?).invoke(first)
                Unit as Any
            }

            17 -> {
                val key = first as String
                val values = second as List<String>
                val defaults = HttpHeaderLists.defaults
                // Content-Length and Content-Type are skipped and never reach the sink.
                if (key == "Content-Length") {
                    Unit
                } else if (key == "Content-Type") {
                    Unit
                } else {
                    val contains = MultiLineHeaders.names.contains(key)
                    val sink = target as com.moloco.sdk.internal.k
                    // Names listed in MultiLineHeaders.names are sent once per value; all other
                    // names send one joined value.
                    if (contains) {
                        for (value in values) {
                            sink.invoke(key, value)
                        }
                    } else {
                        // Cookie values are joined with "; " and all others with a comma, so
                        // Cookie ["a=1", "b=2"] becomes "a=1; b=2" and Accept ["x", "y"] becomes
                        // "x,y".
                        val separator = if (key == "Cookie") "; " else ","
                        sink.invoke(key, values.joinToString(separator))
                    }
                }
                Unit as Any
            }

            18 -> {
                val name = first as String
                val values = second as List<*>
                // Returns whatever encodeEntry returns rather than Unit.
                VoicesList.encodeEntry(target as VoiceSelectionParams, name, values)
            }

            19 -> {
                val name = first as String
                val map = second as Map<*, *>
                // Passes the target itself along with the name and map, and returns the call's
                // result.
                com.inmobi.media.Wa.a(target as com.inmobi.media.Wa, name, map)
            }

            20 -> {
                val size = first as PackedIntSize
                val direction = second as LayoutDirection
                // A packed size keeps the width in the high 32 bits and the height in the low 32
                // bits, so the width is taken by shifting down.
                val width = (size.packedValue shr 32).toInt()
                // The aligned x goes into the high half and y is fixed at 0, so if align returns
                // 30 the offset is (30, 0).
                val packed = (((target as HorizontalAligner).align(0, width, direction)).toLong() shl 32) or (0L and 0xffffffffL)
                PackedIntOffset(packed) as Any
            }

            21 -> {
                val size = first as PackedIntSize
                // The height is the low 32 bits of the packed size.
                val height = (size.packedValue and 0xffffffffL).toInt()
                // Here x is fixed at 0 and the aligned y fills the low half, so an aligned value
                // of 12 gives (0, 12).
                val packed = (0L shl 32) or ((target as VerticalAligner).align(0, height).toLong() and 0xffffffffL)
                PackedIntOffset(packed) as Any
            }

            22 -> {
                val type = first as WritingSubOptionType
                val selected = second as String?
                val fragment = target as WritingModificationFragment
                val viewModel = fragment.getViewModel()
                val options = viewModel.options
                // Rebuilds the whole option list; entries other than PARAPHRASE are copied
                // unchanged.
                val list = ArrayList<WritingOptionItem>(CollectionsKt.h(options))
                for (original in options) {
                    var item = original
                    if (item.option == WritingOption.PARAPHRASE) {
                        when (type) {
                            WritingSubOptionType.TONE -> {
                                val tones = item.tones
                                val updated: ArrayList<WritingToneLengthItem>?
                                if (tones != null) {
                                    updated = ArrayList(CollectionsKt.h(tones))
                                    for (entry in tones) {
                                        // Marks only the entries whose option equals the selected
                                        // text, ignoring case, so "formal" selects "Formal" and
                                        // clears every other tone. A null selection clears them
                                        // all.
                                        updated.add(entry.copy(isItemSelected = selected.equals(entry.option, ignoreCase = true)))
                                    }
                                } else {
                                    updated = null
                                }
                                item = item.copy(tones = updated)
                            }

                            WritingSubOptionType.LENGTH -> {
                                val lengths = item.lengths
                                val updated: ArrayList<WritingToneLengthItem>?
                                if (lengths != null) {
                                    updated = ArrayList(CollectionsKt.h(lengths))
                                    for (entry in lengths) {
                                        // Applies the same case-insensitive marking as for tones
                                        // to the length entries.
                                        updated.add(entry.copy(isItemSelected = selected.equals(entry.option, ignoreCase = true)))
                                    }
                                } else {
                                    updated = null
                                }
                                item = item.copy(lengths = updated)
                            }

                            WritingSubOptionType.SPECIFICATION -> {
                                val specifications = item.specifications
                                val updated: ArrayList<SpecificationGroup>?
                                if (specifications != null) {
                                    updated = ArrayList(CollectionsKt.h(specifications))
                                    for (group in specifications) {
                                        val sections = group.specifySections
                                        val updatedSections = ArrayList<WritingToneLengthItem>(CollectionsKt.h(sections))
                                        for (entry in sections) {
                                            // A null selection counts as no match, which clears
                                            // both flags in every section.
                                            val equalsIgnoreCase = selected?.equals(entry.option, ignoreCase = true) ?: false
                                            // Specification entries set both isItemSelected and
                                            // isOptionSelected to the same match result, whereas
                                            // tones and lengths change only isItemSelected.
                                            updatedSections.add(entry.copy(isItemSelected = equalsIgnoreCase).copy(isOptionSelected = equalsIgnoreCase))
                                        }
                                        val title = group.title
                                        updated.add(SpecificationGroup(title, updatedSections))
                                    }
                                } else {
                                    updated = null
                                }
                                item = item.copy(specifications = updated)
                            }
                        }
                    }
                    list.add(item)
                }
                // The rebuilt list replaces the view model's options as a whole.
                viewModel.options = list
                // Trial handling runs only in the TRIAL_ONCE flow.
                if (fragment.getViewModel().toneLockState.flow == ToneLockFlow.TRIAL_ONCE) {
                    val trialViewModel = fragment.getViewModel()
                    if (type == WritingSubOptionType.TONE) {
                        // For tones, the trial is reset and the selection applied only when
                        // findToneType recognises the selection; other types apply the selection
                        // directly.
                        if (WritingModificationViewModel.findToneType(selected) != null) {
                            trialViewModel.resetTrial()
                            trialViewModel.applySelection(type, selected)
                        }
                    } else {
                        trialViewModel.applySelection(type, selected)
                    }
                }
                Unit as Any
            }

            else -> {
                val name = first as String
                val map = second as Map<*, *>
                // Any index outside 0 to 22 lands here; the target, name and map are handed to the
                // call, and its result is returned.
                com.inmobi.media.X5.a(target as com.inmobi.media.X5, name, map)
            }
        }
    }
}
