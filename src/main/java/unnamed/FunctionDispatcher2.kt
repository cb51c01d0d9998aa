/*
 * Routes a one-argument callback to one of many unrelated behaviors, chosen by the caseId fixed at
 * construction, with target supplying the object each branch acts on. Each branch casts target and
 * p1 to the types it expects, so a mismatched pairing throws ClassCastException when invoked, not
 * when built. Most branches return Unit; the two scroll branches return the negated consumed
 * delta, the key search returns an index, and the effect branches return a DisposeAction. A caseId
 * outside 0 through 28 goes to a default branch with casts of its own.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.DialogHowToUseKeyboardBinding
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupGuideBinding
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarDelegate
import ai.fenribex.grammargpt.feature.home.ModificationPromptFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.view.View
import java.util.Arrays
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.koin.core.definition.Kind

class FunctionDispatcher2(val target: Any?, val caseId: Int) : Function1<Any?, Any?> {
    /**
     * p1 may be null only where a branch casts it to a nullable type; casting null to a non-null
     * type, or any wrong type, throws when the branch runs.
     */
    override fun invoke(p1: Any?): Any? =
        when (caseId) {
            0 -> {
                val change = p1 as PointerChange
                // The x component sits in the upper 32 bits of the packed position change.
                val dragAmount = Float.fromBits((PointerChanges.positionChange(change, false) shr 32).toInt())
                (target as Function2<PointerChange, Float, Any?>).invoke(change, dragAmount)
                // The change is consumed only after the callback has received it together with the
                // horizontal drag amount.
                change.consume()
                Unit
            }

            1 -> {
                (target as FeatureHomeV2Fragment).onInputTextChanged(p1 as Editable?)
                Unit
            }

            2 -> {
                (target as TextCallback).invoke(p1 as String)
                Unit
            }

            3 -> {
                // p1 is only type-checked; the loop disposes the first size entries of the
                // vector's content, so slots past size are left alone.
                p1 as ChangeEvent?
                val vector = target as ObjectVector<*>
                val content = vector.content
                val size = vector.size
                for (i in 0 until size) {
                    (content[i] as VectorEntry).dispose()
                }
                Unit
            }

            4 -> {
                val request = p1 as TypefaceRequest
                // A copy of the request with the family slot set to null, keeping weight, style,
                // synthesis and cacheKey, is resolved and its value returned.
                val requestWithoutFamily = TypefaceRequest(
                    null,
                    request.fontWeight,
                    request.fontStyle,
                    request.fontSynthesis,
                    request.cacheKey,
                )
                (target as FontResolver).resolve(requestWithoutFamily).value
            }

            5 -> {
                val z = p1 as Boolean
                // A null view makes this a no-op; true shows the view and false sets it to GONE
                // rather than INVISIBLE.
                val v = (target as ViewProvider).findView()
                if (v != null) {
                    v.visibility = if (!z) View.GONE else View.VISIBLE
                }
                Unit
            }

            // No event is sent when eventHandler is null; otherwise the boolean is wrapped in a
            // ToggleEvent.
            6 -> {
                (target as GrammarDelegate).eventHandler?.invoke(ToggleEvent(p1 as Boolean))
                Unit
            }

            7 -> {
                val loadStates = p1 as LoadStates
                val refreshState = loadStates.source.refresh
                // Only a LoadingState or NotLoadingState refresh acts; any other refresh state
                // leaves the adapter untouched.
                val checked = refreshState is LoadingState
                val adapter = target as HistoryAdapter
                if (checked) {
                    // A shown ad is dropped by clearing the flag and notifying removal at position
                    // 1; once the flag is false, a later loading event removes nothing.
                    if (adapter.isAdShown) {
                        adapter.isAdShown = false
                        adapter.notifyItemRemoved(1)
                    }
                } else if (refreshState is NotLoadingState) {
                    adapter.refreshAdItem()
                }
                Unit
            }

            8 -> {
                // Any gesture event, including null, resets the shared FloatRef to zero.
                p1 as GestureEvent?
                (target as Ref.FloatRef).element = 0.0f
                Unit
            }

            9 -> {
                p1 as Throwable?
                HowToUseKeyboardDialog.TAG
                // The video card is hidden whether the throwable is null or not.
                ViewExtensions.hide((target as DialogHowToUseKeyboardBinding).cardHowToUseVideo)
                Unit
            }

            10 -> {
                val client = p1 as io.ktor.client.a
                val installedPlugins = client.i.a(PluginKeys.INSTALLED, InitialValueFactory(24)) as PluginAttributes
                val configurations = client.k.b
                val plugin = target as PluginDefinition
                // The !! throws if no configuration is stored under the plugin key.
                val config = configurations[plugin.key]!!
                val pluginData = plugin.prepare(config as (Any?) -> Unit)
                plugin.install(pluginData, client)
                // The plugin is recorded under its key only after install returns, so an install
                // that throws leaves it unrecorded.
                installedPlugins.put(plugin.key, pluginData)
                Unit
            }

            11 -> {
                // The engine is closed on completion whether or not a throwable is passed.
                p1 as Throwable?
                (target as io.ktor.client.engine.android.a).close()
                Unit
            }

            12 -> {
                val th2 = p1 as Throwable?
                val logger = EngineLog.logger
                val job = target as CompletableJobHandle
                // A non-null error is logged and passed with the job and an Engine failed message
                // to kotlinx.coroutines.a.d; a null one completes the job normally.
                if (th2 != null) {
                    logger.trace("Cancelling request because engine Job failed with error: $th2")
                    kotlinx.coroutines.a.d(job, "Engine failed", th2)
                } else {
                    logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                Unit
            }

            13 -> {
                p1 as Throwable?
                (target as Disposer).dispose()
                Unit
            }

            14 -> {
                val e = p1 as Throwable?
                val gatewayJob = (target as RequestExecution).job as CompletableJobHandle
                // A null throwable completes the job; a non-null one makes it complete with a
                // FailedCompletion carrying false and the error.
                if (e == null) {
                    gatewayJob.complete()
                } else {
                    gatewayJob.makeCompleting(FailedCompletion(false, e))
                }
                Unit
            }

            15 -> {
                // The sink is completed with null whatever throwable arrives.
                p1 as Throwable?
                (target as ResultSink).complete(null)
                Unit
            }

            16 -> {
                p1 as Throwable?
                KeyboardSetupGuideFragment.TAG
                // As with the dialog case, the card is hidden for null and non-null throwables
                // alike.
                ViewExtensions.hide((target as FragmentKeyboardSetupGuideBinding).cardContentPage)
                Unit
            }

            17 -> {
                val module = p1 as KoinModule
                val context = target as Context
                // An Application context is registered as an Application singleton in the root
                // scope and also bound to Context, so both types resolve to it; any other context
                // is registered only as Context.
                if (context is Application) {
                    val definition = ContextDefinition(context, 0)
                    val factory = SingletonFactory(
                        InstanceDefinition(
                            ScopeRegistry.rootScopeQualifier,
                            Application::class,
                            null,
                            definition,
                            Kind.Singleton,
                            emptyList(),
                        ),
                    )
                    module.register(factory)
                    DefinitionBindings.bind(ModuleDefinition(module, factory), Context::class)
                } else {
                    val definition = ContextDefinition(context, 1)
                    val factory = SingletonFactory(
                        InstanceDefinition(
                            ScopeRegistry.rootScopeQualifier,
                            Context::class,
                            null,
                            definition,
                            Kind.Singleton,
                            emptyList(),
                        ),
                    )
                    module.register(factory)
                }
                Unit
            }

            18 -> {
                // p1 is only type-checked; the result is a DisposeAction built from the handle and
                // 10.
                p1 as EffectScope?
                DisposeAction(target as ItemHandle, 10)
            }

            19 -> {
                // p1 is only type-checked; the result is a DisposeAction built from the cache and
                // 12.
                p1 as EffectScope?
                DisposeAction(target as ItemCache, 12)
            }

            20 -> {
                // The provider factory is invoked on every call, and the loop returns the first
                // index whose key equals p1, or -1. Example: keys a, b, c with p1 b gives 1; an
                // absent key or zero items gives -1.
                val provider = (target as ItemProviderHolder).providerFactory.invoke() as ItemProvider
                val count = provider.itemCount
                var i = 0
                while (true) {
                    if (i < count) {
                        if (provider.getKey(i) == p1) {
                            break
                        }
                        i++
                    } else {
                        i = -1
                        break
                    }
                }
                i
            }

            21 -> {
                // Applies the negated scroll delta to the list state and returns the negated consumed amount.
                var deltaPixels = -(p1 as Float)
                var consumed = 0.0f
                val state = target as androidx.compose.foundation.lazy.b
                // A negative delta needs state.d() and a positive one state.c() to be true; a zero
                // delta passes both, and a failed check returns -0.0 without touching state.
                if ((!(deltaPixels < 0.0f) || state.d()) && (!(deltaPixels > 0.0f) || state.c())) {
                    // state.h must be within 0.5 of zero on entry; otherwise illegalState is
                    // called with the message shown.
                    if (!(abs(state.h) <= 0.5f)) {
                        StateChecks.illegalState("entered drag with non-zero pending scroll")
                    }
                    state.d = true
                    state.h += deltaPixels
                    // Only an accumulated magnitude above 0.5 is rounded and applied; for example
                    // -3.2 rounds to -3 and the layout is shifted by -3.
                    if (abs(state.h) > 0.5f) {
                        val r13 = state.h
                        val roundToInt = Math.round(r13)
                        var item2: ListLayoutInfo? = null
                        val item = ((state.f as ObservableState<Any?>).value as ListLayoutInfo).shiftedBy(
                            roundToInt,
                            !state.b,
                        )
                        // The shifted layout is kept only if state.c_3 is null or also shifts, in
                        // which case state.c_3 is replaced by its shifted copy.
                        if (item != null) {
                            val previous = state.c_3
                            if (previous != null) {
                                val previousShifted = previous.shiftedBy(roundToInt, true)
                                if (previousShifted != null) {
                                    state.c_3 = previousShifted
                                    item2 = item
                                }
                            } else {
                                item2 = item
                            }
                        }
                        // state.i always receives the amount before the shift minus state.h
                        // afterwards; without a usable shift, state.l?.k() runs and state.h() is
                        // passed instead.
                        if (item2 != null) {
                            state.g(
                                item2,
                                state.b,
                                true,
                            )
                            ScopeInvalidator.invalidate(state.w)
                            state.i(
                                r13 - state.h,
                                item2,
                            )
                        } else {
                            state.l?.k()
                            state.i(
                                r13 - state.h,
                                state.h(),
                            )
                        }
                    }
                    // Any remainder above 0.5 is taken out of the consumed delta and cleared.
                    // Example: input 3.0 gives delta -3.0; if -0.8 remains, consumed is -2.2 and
                    // 2.2 is returned, while a remainder within 0.5 stays in state.h and the full
                    // 3.0 is returned.
                    if (!(abs(state.h) <= 0.5f)) {
                        deltaPixels -= state.h
                        state.h = 0.0f
                    }
                    consumed = deltaPixels
                }
                -consumed
            }

            // A null predicate accepts every value; otherwise the predicate's test result is
            // returned.
            22 -> (target as ValuePredicate<Any?, *>?)?.test(p1) ?: true
            23 -> {
                // Applies the negated scroll delta to the staggered grid state and returns the negated consumed amount.
                var deltaPixels = -(p1 as Float)
                var consumed = 0.0f
                val grid = target as androidx.compose.foundation.lazy.staggeredgrid.a
                // The same sign guards as the list branch apply, using grid.d() and grid.c(), and
                // the same 0.5 entry check follows.
                if ((!(deltaPixels < 0.0f) || grid.d()) && (!(deltaPixels > 0.0f) || grid.c())) {
                    if (!(abs(grid.k) <= 0.5f)) {
                        StateChecks.illegalState("entered drag with non-zero pending scroll")
                    }
                    grid.k += deltaPixels
                    if (abs(grid.k) > 0.5f) {
                        val r13 = grid.k
                        val roundToInt = FloatRounding.roundToInt(r13)
                        val layoutState = grid.d as ObservableState<Any?>
                        // The shifted grid layout survives only if grid.b is null or also shifts;
                        // a failed shift of grid.b discards item2.
                        var item2 = (layoutState.value as GridLayoutInfo).shiftedBy(roundToInt)
                        if (item2 != null) {
                            val previous = grid.b
                            if (previous != null) {
                                val previousShifted = previous.shiftedBy(roundToInt)
                                if (previousShifted != null) {
                                    grid.b = previousShifted
                                } else {
                                    item2 = null
                                }
                            }
                        }
                        if (item2 != null) {
                            val lookaheadFlag = grid.a
                            val a2 = item2.firstVisibleOffsets
                            val a3 = item2.firstVisibleIndices
                            val lI2 = grid.m
                            val mI2 = grid.c_3
                            if (!lookaheadFlag && lookaheadFlag) {
                                grid.b = item2
                                val snapshot = SnapshotAccess.current()
                                val readObserver = snapshot?.readObserver()
                                val previousSnapshot = SnapshotAccess.enterNonObservable(snapshot)
                                try {
                                    if (((lI2.b.b as ObservableState<Any?>).value as Number).toFloat() != 0.0f &&
                                        Arrays.equals(a3, mI2.itemIndices as IntArray) &&
                                        Arrays.equals(a2, mI2.itemOffsets as IntArray)
                                    ) {
                                        lI2.a()
                                    }
                                } finally {
                                    SnapshotAccess.restore(snapshot, previousSnapshot, readObserver)
                                }
                            } else {
                                // This path publishes item2: grid.k drops by consumedScroll, the
                                // layout state and offsets are replaced, and the indices are
                                // copied with the result stored through indexState.
                                if (lookaheadFlag) {
                                    grid.a = true
                                }
                                grid.k -= item2.consumedScroll
                                layoutState.value = item2
                                mI2.itemOffsets = a2
                                val changed = ScrollPositionState.copyIndices(mI2.itemIndices as IntArray, a2)
                                (mI2.indexState as IntStateHolder).setIntValue(changed)
                                // Backward scrolling is reported unavailable only when the first
                                // index is 0 and its offset is at most 0; index 0 with offset 0
                                // gives false, index 2 gives true.
                                val canScrollBackward = !(a3[0] == 0 && a2[0] <= 0)
                                (grid.g_3 as ObservableState<Any?>).value = canScrollBackward
                                (grid.f as ObservableState<Any?>).value = item2.canScrollForward
                                if (lookaheadFlag) {
                                    lI2.b(
                                        0.0f,
                                        item2.measureDensity,
                                        item2.measureScope,
                                    )
                                }
                            }
                            ScopeInvalidator.invalidate(grid.l)
                            grid.f(
                                r13 - grid.k,
                                item2,
                            )
                        } else {
                            // Without a usable shift, grid.f receives the current, unchanged
                            // layout.
                            grid.f(
                                r13 - grid.k,
                                layoutState.value as GridLayoutInfo,
                            )
                        }
                    }
                    // As in the list branch, a remainder above 0.5 is removed from the consumed
                    // delta and grid.k is cleared.
                    if (!(abs(grid.k) <= 0.5f)) {
                        deltaPixels -= grid.k
                        grid.k = 0.0f
                    }
                    consumed = deltaPixels
                }
                -consumed
            }

            24 -> {
                val i = p1 as Int
                (target as IndexLookup).lookup(i)
            }

            25 -> {
                val scope = p1 as LayerScope
                val progress = ((target as androidx.compose.animation.core.a<Float, *>).d() as Number).toFloat()
                val scaled = androidx.compose.material3.h.d(scope, progress)
                val base = androidx.compose.material3.h.e(scope, progress)
                // A base of 0 yields scale 1 instead of dividing by zero; otherwise scale is
                // scaled over base, so 0.6 over 0.8 gives 0.75.
                scope.setScaleFactor(if (base == 0.0f) 1.0f else scaled / base)
                scope.setOrigin(androidx.compose.material3.h.c_3)
                Unit
            }

            26 -> {
                p1 as EffectScope?
                val dialog: Dialog = target as androidx.compose.material3.c
                // The dialog is shown as soon as the effect starts, and a DisposeAction built from
                // it and 13 is returned.
                dialog.show()
                DisposeAction(dialog, 13)
            }

            27 -> {
                (target as ModificationPromptFragment).customPrompt = p1 as String
                Unit
            }

            28 -> {
                // Only a non-null throwable triggers the call chain on target; a null completion
                // does nothing.
                if (p1 as Throwable? != null) {
                    ((target as io.ktor.http.cio.g).a.Y() as io.ktor.http.cio.e).e()
                }
                Unit
            }

            else -> com.inmobi.media.Na.a(target as com.inmobi.media.Na, p1 as com.inmobi.media.I2?)
        }
}
