/*
 * Runs one of thirty fixed actions as a zero-argument function. invoke switches on kind, casts
 * target to the type that branch needs, and returns that branch's result, or Unit when the branch
 * only has side effects. Both fields are fixed at construction, so an instance always runs the
 * same branch. A target of the wrong type fails its cast only when invoke runs, not when the
 * instance is built.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseViewModel
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseOptionsKeyboard
import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseResultDelegate
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState.InputType
import java.math.BigInteger
import java.util.concurrent.Callable
import kotlinx.serialization.descriptors.SerialDescriptor

class DispatchFunction0(val target: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            // Kinds 0 and 1 each resolve a ParaphraseViewModel from the Koin root scope under
            // paraphraseVmV2Key, with no parameters, one for each keyboard type.
            0 -> return run {
                val keyboard = target as ParaphraseKeyboardV2
                keyboard.getKoin().getRootScope().get(
                    ParaphraseViewModel::class,
                    ParaphraseModuleKeys.paraphraseVmV2Key,
                    null
                )
            }

            1 -> return run {
                val keyboard = target as ParaphraseOptionsKeyboard
                keyboard.getKoin().getRootScope().get(
                    ParaphraseViewModel::class,
                    ParaphraseModuleKeys.paraphraseVmV2Key,
                    null
                )
            }

            2 -> return run {
                val dependent = target as androidx.room.coroutines.c
                dependent.a.open(dependent.b_3)
            }

            3 -> return run {
                val provider = target as PolymorphicBaseSerializer
                // Builds a descriptor named kotlinx.serialization.Polymorphic of OpenSerialKind
                // with no type parameters and DispatchFunction1(provider, 12) as its last
                // argument, then wraps it with the provider's baseClass.
                val descriptor = DescriptorBuilders.buildDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    OpenSerialKind.instance,
                    emptyArray<SerialDescriptor>(),
                    DispatchFunction1(provider, 12)
                )
                ContextAwareDescriptor(descriptor, provider.baseClass)
            }

            4 -> return run {
                val delegate = target as ParaphraseResultDelegate
                // The callback is optional: when it is null nothing is sent, and the branch
                // returns Unit either way.
                delegate.resultCallback?.invoke(ParaphraseResultEvent.instance)
                Unit
            }

            5 -> return run {
                val subscriber = target as Callable<*>
                // Returns whatever the Callable returns, and any exception it throws propagates
                // out of invoke.
                subscriber.call()
            }

            6 -> return run {
                val holder = target as LazyValueHolder
                val `value` = holder.value
                // The value must be set before this kind runs; otherwise IllegalArgumentException
                // is thrown instead of calling the handler.
                if (value != null) {
                    holder.valueHandler.handle(holder, value)
                } else {
                    throw IllegalArgumentException("Value should be initialized")
                }
            }

            7 -> return run {
                val owner = target as SavedStateRegistryOwnerImpl
                // Yields null when there is no controller, and also when saveState leaves the
                // bundle empty, so a caller only gets a bundle that holds saved entries.
                owner.savedStateController?.let { controller ->
                    val extra = emptyMap<String, Any?>()
                    val pairs = if (extra.isEmpty()) {
                        emptyArray<Pair<String, Any?>>()
                    } else {
                        extra.map { (key, value) -> key to value }.toTypedArray()
                    }
                    val bundle = CommonUtils2.bundleOf(*pairs)
                    controller.saveState(bundle)
                    if (!bundle.isEmpty) bundle else null
                }
            }

            8 -> return run {
                val owningSpan = target as CollectionWrapper
                CollectionWrappers.evaluate(owningSpan)
            }

            9 -> return run {
                val host = target as ComposeClassAnchor
                host.lifecycle.addObserver(LifecycleObserverAdapter(host))
                Unit
            }

            10 -> return run {
                val source = target as KoinScope
                // The id is read first because it keys the removals from each ScopedFactory and
                // from the scope table at the end.
                val id = source.id
                source.koin.logger.debug("|- (-) Scope - id:'$id'")
                source.closed = true
                val callbacks = source.callbacks
                val iterator = callbacks.iterator()
                // Closing requires an empty callback list; if any callback is registered,
                // unexpectedElement builds the exception thrown here, before the thread stack and
                // tables are cleared.
                if (iterator.hasNext()) {
                    throw IterationErrors.unexpectedElement(iterator)
                }
                callbacks.clear()
                source.attachedValue = null
                source.threadStack?.get()?.clear()
                source.threadStack = null
                val scopeTable = source.koin.scopeTable
                // Snapshot the registered factories before dropping this scope's values
                val factories = scopeTable.koin.factoryRegistry.factories.values.toTypedArray()
                factories.filterIsInstance<ScopedFactory>().forEach { factory ->
                    factory.scopedValues.remove(id)
                }
                scopeTable.scopes.remove(id)
                Unit
            }

            11 -> return run {
                val holder = target as ViewModelHolder
                val selectionResult =
                    NodeLocals.currentValue(holder, ViewModelKeys.selectionResultLocal) as SelectionResult?
                holder.selectionResult = selectionResult
                // effect is rebuilt from the four fields of the current selection result, or set
                // to null when the local holds none.
                holder.effect = selectionResult?.let { result ->
                    androidx.compose.foundation.c(
                        result.context,
                        result.settings,
                        result.packedValue,
                        result.options
                    )
                }
                Unit
            }

            12 -> return run {
                val state = target as ValueState
                // Copies only selectionRange into a fresh NavigationEvent; a state value of any
                // other type fails the cast.
                NavigationEvent(selectionRange = (state.value as NavigationEvent).selectionRange)
            }

            13 -> return run {
                target
            }

            14 -> return run {
                val descriptor = target as GeneratedSerialDescriptor
                AbstractValueDecoder.descriptorHash(descriptor, descriptor.typeParameterDescriptors)
            }

            15 -> return run {
                val holder = target as AnimatedValueHolder
                val state = holder.valueState as MutableStateImpl<ColorValue2>
                // Converts only when the packed value differs from the fixed constant and
                // ColorValue2.isEmpty rejects it; otherwise the result is null.
                if (state.value.packedValue != 9205357640488583168L &&
                    !ColorValue2.isEmpty(state.value.packedValue)
                ) {
                    holder.converter.convert(state.value.packedValue)
                } else {
                    null
                }
            }

            16 -> return run {
                val dependent = target as StatementProvider
                // The SQL text is fetched before the database calls, and a new statement is
                // compiled on the writable database each time this runs.
                val statement = dependent.sql()
                val db = dependent.database as androidx.room.f
                db.a()
                db.b()
                db.k().writableDatabase.compileStatement(statement)
            }

            17 -> return run {
                val dependent = target as androidx.compose.material3.j
                dependent.c
            }

            18 -> return run {
                val observer = target as ObjectMapSet
                // Repeats while drainChanges returns true, so changes queued during a pass get
                // another pass; if sendingNotifications is already set, the pass is skipped under
                // the lock but drainChanges is still checked.
                do {
                    synchronized(observer.lock) {
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val scopeMaps = observer.observedScopes
                                val content = scopeMaps.content
                                val size = scopeMaps.size
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as ObservedScopeMap
                                    val changed = scopeMap.changedValues
                                    val elements = changed.elements
                                    val metadata = changed.metadata
                                    // Each metadata Long covers a group of eight slots, read one
                                    // byte at a time; lastIndex is size minus 2, so with fewer
                                    // than two entries no group is scanned.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        // Walk the metadata groups and notify for every occupied slot
                                        var group = 0
                                        while (true) {
                                            var slot = metadata[group]
                                            // A group is walked unless the mask test on its eight
                                            // bytes equals the constant, in which case the whole
                                            // group is skipped.
                                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                                // Gives 8 for every group before lastIndex and 7 for
                                                // the last one, which then ends the scan: for group
                                                // 2 with lastIndex 2, (0).inv() is -1, ushr 31 gives
                                                // 1, and 8 - 1 = 7.
                                                val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                                                for (offset in 0 until slotCount) {
                                                    // A low byte below 128 marks an occupied slot, and
                                                    // its element at group * 8 + offset goes to
                                                    // onChanged; for group 1, offset 3 that is index 11.
                                                    if ((slot and 0xffL) < 128L) {
                                                        scopeMap.onChanged.invoke(elements[(group shl 3) + offset])
                                                    }
                                                    slot = slot shr 8
                                                }
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastIndex) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Each map's changed set is cleared after its pass, so the
                                    // same values are not notified again.
                                    changed.clear()
                                }
                            } finally {
                                // Reset in finally, so an exception from onChanged does not leave
                                // the flag set and block every later pass.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                Unit
            }

            19 -> return run {
                val controller = target as TextFieldController2
                // Clears the cached layout, then invalidates measure, layer and draw for the
                // controller and returns true; kind 24 does the same for a PopupController.
                controller.cachedLayout = null
                RenderNodeLayer.nodeOf(controller).invalidateMeasure()
                RenderNodeLayer.nodeOf(controller).invalidateLayer()
                ColorUtils2.invalidateDraw(controller)
                true
            }

            20 -> return run {
                val dependent = target as RemoteAction
                val pendingIntent = dependent.actionIntent
                // On API 34 and above the intent is sent with an options bundle from
                // ActivityOptionsHelper, and a CanceledException is caught here; below 34 plain
                // send() is used and that exception propagates out of invoke.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        val activityOptions = ActivityOptions.makeBasic()
                        pendingIntent.send(ActivityOptionsHelper.configure(activityOptions).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        pendingIntent.toString()
                        e.toString()
                    }
                } else {
                    pendingIntent.send()
                }
                Unit
            }

            21 -> return run {
                val node = target as ToolbarHandlerModifierNode
                // A node that is not attached gets ContextMenuItems.empty instead of computed
                // items.
                if (node.isAttached()) {
                    androidx.compose.foundation.text.contextmenu.modifier.b.a(node)
                } else {
                    ContextMenuItems.empty
                }
            }

            22 -> return run {
                val selectionState = target as androidx.compose.foundation.text.input.internal.selection.b
                // A range is calculated only when f is true or the input type is Touch; otherwise
                // the event carries the fixed constant as its range.
                if (selectionState.f || selectionState.d.p.value == InputType.Touch) {
                    NavigationEvent(
                        selectionRange = SelectionCalculator.calculate(
                            selectionState.c,
                            selectionState.d,
                            selectionState.e,
                            selectionState.g_3.value.packedValue
                        )
                    )
                } else {
                    NavigationEvent(selectionRange = 9205357640488583168L)
                }
            }

            23 -> return run {
                val layoutCoordinates = target as MeasureProvider
                PackedSize(layoutCoordinates.packedSize())
            }

            24 -> return run {
                val controller = target as PopupController
                controller.cachedLayout = null
                RenderNodeLayer.nodeOf(controller).invalidateMeasure()
                RenderNodeLayer.nodeOf(controller).invalidateLayer()
                ColorUtils2.invalidateDraw(controller)
                true
            }

            25 -> return run {
                val uuid = target as BigIntegerParams
                // Packs three parts into one number, with high shifted left 64 bits in total and
                // middle 32 bits; with high 1, middle 2 and low 3 the result is 2^64 + 2·2^32 + 3.
                BigInteger.valueOf(uuid.high.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(uuid.middle.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(uuid.low.toLong()))
            }

            26 -> return run {
                val lambda = target as com.inmobi.media.X5
                com.inmobi.media.X5.a(lambda)
            }

            27 -> return run {
                val lambda = target as com.inmobi.media.a2
                com.inmobi.media.a2.e(lambda)
            }

            28 -> return run {
                val lambda = target as com.inmobi.media.bn
                com.inmobi.media.bn.a(lambda)
            }

            else -> return run {
                // Every kind other than 0 through 28 lands here, so an unexpected kind value fails
                // this cast unless the target happens to match it.
                val lambda = target as com.inmobi.media.db
                com.inmobi.media.db.a(lambda)
            }
        }
    }
}
