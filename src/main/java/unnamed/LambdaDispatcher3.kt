/*
 * Routes a three-argument call by kind to one of ten Compose-related behaviours, with captured as
 * the per-kind context. The kinds cover measuring with a minimum height, forwarding an error, two
 * ways of applying a new selection range, two composable bodies, forwarding a pointer position,
 * calling e on captured, and two modifier builders that remember values across recompositions.
 * Each kind casts captured and its arguments to fixed types, so a mismatch throws
 * ClassCastException. The composable kinds run their body only when shouldExecute approves and
 * otherwise skip to the group end.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlin.coroutines.EmptyCoroutineContext

class LambdaDispatcher3(val captured: Any?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as LayoutMeasureScope
            // Narrows the incoming constraints with a box built from captured minHeight rounded to
            // whole pixels, with both maxima unbounded; e.g. 48 dp at density 2 gives 96 px.
            val placeable = (p2 as LayoutMeasurable).measure(
                ConstraintsHelper.constrain(
                    (p3 as ConstraintsBox).value,
                    ConstraintsHelper.create(
                        0,
                        Int.MAX_VALUE,
                        scope.roundToPx((((captured as TextLeafHost).minHeight as ValueState).value as DpBox).value),
                        Int.MAX_VALUE,
                    ),
                )
            )
            // The layout reports exactly the measured placeable's width and height.
            LayoutMeasureScope.layout(scope, placeable.width, placeable.height, PlaceBlock(placeable, 1))
        }
        1 -> {
            (captured as ErrorHandler).invoke(p1 as Throwable)
            Unit
        }
        2 -> {
            val sel = captured as SelectionState
            var start = p1 as Int
            var end = p2 as Int
            val isStartHandle = p3 as Boolean
            var result = false
            // With the flag false, the offsets are mapped from transformed to original text
            // positions; with it true they are used as given.
            if (!isStartHandle) start = sel.offsetMapping.transformedToOriginal(start)
            if (!isStartHandle) end = sel.offsetMapping.transformedToOriginal(end)
            if (sel.enabled) {
                // The current selection packs its start into the high and its end into the low 32 bits.
                val selection = sel.value.selection
                // A request equal to the current range changes nothing and returns false.
                if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                    // Both ends must lie within the text, e.g. with length 5 the range (2, 5)
                    // passes but (-1, 3) and (2, 6) fail; reversed ranges such as (4, 1) also
                    // pass.
                    if (kotlin.math.min(start, end) >= 0 &&
                        kotlin.math.max(start, end) <= sel.value.annotatedString.text.length
                    ) {
                        // A non-empty range with the flag false calls manager.j(true); any other
                        // accepted range calls w(false) and sets the handle state to None.
                        if (!isStartHandle && start != end) {
                            sel.manager.j(true)
                        } else {
                            sel.manager.w(false)
                            sel.manager.t(HandleState.None)
                        }
                        sel.state.onValueChange.invoke(
                            TextFieldValue(
                                sel.value.annotatedString,
                                RangePacker.pack(start, end),
                                null,
                            )
                        )
                        result = true
                    } else {
                        // Out-of-range offsets leave the value unchanged but still reset the
                        // manager, and the result stays false.
                        sel.manager.w(false)
                        sel.manager.t(HandleState.None)
                    }
                }
            }
            result
        }
        3 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val impl = composer as ComposerImpl
            // The body is skipped only when shouldExecute declines; e.g. changed = 16 passes false
            // as the second argument, while 0 or 17 passes true.
            if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // Draws captured as a 14 sp red label in the primary font family with emphasis
                // weight.
                val color = ColorResources.colorResource(composer, R.color.red)
                val family = FontFamilies.primary
                val weight = TextWeight.emphasis
                val size = TextUnits.sp(14)
                val style = TextStyleSpec(0L, size, weight, family, 0L, 0L, 0, 0, 0L, null, null, 16777177)
                TextLabels.text(
                    captured as String, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, style, composer, 0, 0, 131066,
                )
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }
        4 -> {
            val composer = p2 as Composer
            val changed = p3 as Int
            val impl = composer as ComposerImpl
            if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // captured must be a non-null List, since it is asserted before being rendered.
                val list = captured as List<*>?
                ListSection.content(list!!, composer, 0)
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }

        5 -> {
            // The pointer change's position is wrapped in OffsetValue and passed to the captured
            // callback.
            val change = p2 as PointerChange
            @Suppress("UNCHECKED_CAST")
            (captured as (Any?) -> Any?).invoke(OffsetValue(change.position))
            Unit
        }
        6 -> {
            (captured as kotlinx.coroutines.sync.b).e()
            Unit
        }
        7 -> {
            val holder = captured as androidx.compose.foundation.text.input.internal.m
            val start = p1 as Int
            val end = p2 as Int
            val isStartHandle = p3 as Boolean
            var result = true
            // The flag chooses which of two values of holder.c_3 supplies the current text and
            // selection.
            val stateValue = if (isStartHandle) holder.c_3.a.b() else holder.c_3.d()
            val selection = stateValue.selection
            // Returns false with no change when holder.f_3 is false or the range leaves the text,
            // e.g. (0, 4) on a 3-character text.
            if (holder.f_3 &&
                kotlin.math.min(start, end) >= 0 &&
                kotlin.math.max(start, end) <= stateValue.text.length
            ) {
                // The current selection packs its start into the high and its end into the low 32 bits.
                if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                    // The toolbar becomes None when the flag is true or the range is collapsed,
                    // and Selection otherwise; e.g. (2, 2) gives None, and (1, 4) with the flag
                    // false gives Selection.
                    if (isStartHandle || start == end) holder.e.A(TextToolbarState.None)
                    else holder.e.A(TextToolbarState.Selection)
                    // The flag routes the packed range to c_3.k or c_3.j.
                    if (isStartHandle) {
                        holder.c_3.k(RangePacker.pack(start, end))
                    } else {
                        holder.c_3.j(RangePacker.pack(start, end))
                    }
                }
            } else {
                result = false
            }
            result
        }
        8 -> {
            val empty = ComposerDefaults.empty
            val composer = p2 as Composer
            val impl = composer as ComposerImpl
            impl.startReplaceGroup(-102778667)
            // Remembered slots are read in call order inside this replace group, so adding,
            // removing or reordering rememberedValue calls shifts every later slot.
            var scopeValue = impl.rememberedValue()
            if (scopeValue === empty) {
                scopeValue = EffectHelpers.createCompositionScope(EmptyCoroutineContext, impl)
                impl.updateRememberedValue(scopeValue)
            }
            val scope = scopeValue as ComposeCoroutineScope
            var stateValue = impl.rememberedValue()
            if (stateValue === empty) {
                stateValue = androidx.compose.runtime.g.i(null)
                impl.updateRememberedValue(stateValue)
            }
            val state = stateValue as MutableStateRef
            val updated = androidx.compose.runtime.g.n(captured as TrackedValue, impl)
            val keyChanged = impl.changed(null)
            var effectValue = impl.rememberedValue()
            // Each remembered value is rebuilt only when its key changed or the slot still holds
            // the empty marker.
            if (keyChanged || effectValue === empty) {
                effectValue = StateLambda(state, 12)
                impl.updateRememberedValue(effectValue)
            }
            @Suppress("UNCHECKED_CAST")
            EffectHelpers.disposableEffect(null, effectValue as (Any?) -> Any?, impl)
            val modifierRoot = UiModifierCompanion.instance
            val inputsChanged = impl.changedInstance(scope) or impl.changed(null) or impl.changed(updated)
            var handlerValue = impl.rememberedValue()
            // The pointer handler is rebuilt when the scope instance or the updated value changes,
            // so it keeps using the current remembered state.
            if (inputsChanged || handlerValue === empty) {
                handlerValue = androidx.compose.foundation.text.f(scope, state, updated)
                impl.updateRememberedValue(handlerValue)
            }
            val modifier = PointerInputs.pointerInput(modifierRoot, null, handlerValue as PointerInputEventHandler)
            // end closes the replace group opened above and must run before the modifier is
            // returned.
            impl.end(false)
            modifier
        }
        else -> {
            // Combines the incoming modifier with the element built by selection.d from two
            // remembered lambdas that share one remembered size state.
            val empty = ComposerDefaults.empty
            val modifier = p1 as UiModifier
            val composer = p2 as Composer
            val impl = composer as ComposerImpl
            impl.startReplaceGroup(1980580247)
            val density = impl.consume(androidx.compose.ui.platform.m.h) as ScreenDensity
            var sizeStateValue = impl.rememberedValue()
            // The size state starts at SizeValue(0L) and is created only once for this slot.
            if (sizeStateValue === empty) {
                sizeStateValue = androidx.compose.runtime.g.i(SizeValue(0L))
                impl.updateRememberedValue(sizeStateValue)
            }
            val sizeState = sizeStateValue as MutableStateRef
            val manager = captured as androidx.compose.foundation.text.selection.f
            val managerChanged = impl.changedInstance(manager)
            var sourceValue = impl.rememberedValue()
            // The source lambda is rebuilt only when the captured manager instance changes, and
            // the size callback only when the density changes.
            if (managerChanged || sourceValue === empty) {
                sourceValue = ManagerLambda(7, manager, sizeState)
                impl.updateRememberedValue(sourceValue)
            }
            @Suppress("UNCHECKED_CAST")
            val source = sourceValue as () -> Any?
            val densityChanged = impl.changed(density)
            var sizeCallbackValue = impl.rememberedValue()
            if (densityChanged || sizeCallbackValue === empty) {
                sizeCallbackValue = DensityLambda(density, sizeState, 0)
                impl.updateRememberedValue(sizeCallbackValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onSize = sizeCallbackValue as (Any?) -> Any?
            val result = androidx.compose.ui.b.a(
                modifier,
                androidx.compose.foundation.text.selection.d(source, onSize),
            )
            impl.end(false)
            result
        }
    }
}
