/*
 * One function class whose behavior is chosen by kind. Most kinds cast the argument and store it
 * in the shared state, returning Unit. Kind 1 calls a on the argument only while the state holds
 * true. Kinds 10 and 13 call a function kept in the state, and kind 9 shrinks a stored text size
 * after overflow. Kind 12 returns a new StateLambda over the same state, and any other kind acts
 * like 0, 2 and 8.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectOverlay

class SwitchedLambda(
    @JvmField val state: ValueState<Any?>,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        // An argument of the wrong type throws ClassCastException. Null gets through only where
        // the cast is nullable.
        when (kind) {
            0 -> {
                state.value = it as PlacedCoordinates?
                return Unit
            }
            1 -> {
                val drawScope = it as androidx.compose.ui.node.i
                if (state.value as Boolean) {
                    drawScope.a()
                }
                return Unit
            }
            2 -> {
                state.value = it as PlacedCoordinates?
                return Unit
            }
            3 -> {
                // Stores the substitution while it is shown, and the original otherwise.
                val substitutionValue = it as SubstitutionValue
                state.value = if (substitutionValue.isShowingSubstitution) { substitutionValue.substitution } else { substitutionValue.original }
                return Unit
            }
            4 -> {
                val list = it as List<*>?
                if (state != null) {
                    state.value = list
                }
                return Unit
            }
            5 -> {
                state.value = it as String
                return Unit
            }
            6 -> {
                state.value = it as LayoutOutcome
                return Unit
            }
            7 -> {
                state.value = it as DialectOverlay
                return Unit
            }
            8 -> {
                state.value = it as PlacedCoordinates?
                return Unit
            }
            // Each overflowing layout lowers the size by 0.5 while it is above the minimum, so 14
            // with a minimum of 12 takes four overflows to reach 12. A size of 12.2 drops to 11.7,
            // below the minimum. Both sizes must have a nonzero type part under the mask and
            // matching units, or Requirements.fail is called.
            9 -> {
                val result = it as LayoutOutcome
                if (result.didOverflow()) {
                    val current = (state.value as TextSize).packed
                    val minimum = TextSizeLimits.minFontSize
                    if ((current and 0xff00000000L) == 0L || (0xff00000000L and minimum) == 0L) {
                        Requirements.fail("Cannot perform operation for Unspecified type.")
                    }
                    if (!TextSizeUnit.sameUnit(TextSize.typeOf(current), TextSize.typeOf(minimum))) {
                        Requirements.fail(
                            "Cannot perform operation for " + TextSizeUnit.describe(TextSize.typeOf(current)) +
                                " and " + TextSizeUnit.describe(TextSize.typeOf(minimum))
                        )
                    }
                    // Shrink the font by half a unit while it is still above the minimum size.
                    if (java.lang.Float.compare(TextSize.valueOf(current), TextSize.valueOf(minimum)) > 0) {
                        // The state is read again here rather than reusing current, and the fixed
                        // 4294967296 is used as the type part.
                        val packed = TextSizeMath.pack(4294967296L, TextSize.valueOf((state.value as TextSize).packed) - 0.5f)
                        state.value = TextSize(packed)
                    }
                }
                return Unit
            }
            10 -> {
                val f = it as Float
                // Passes the float to the function held in the state and returns its numeric
                // result as a Float.
                return ((state.value as (Any?) -> Any?).invoke(f) as Number).toFloat()
            }
            11 -> {
                state.value = it as DialectOverlay
                return Unit
            }
            12 -> {
                it as DrawCacheScope
                // The scope is only type-checked; the result is a kind-15 StateLambda sharing this
                // state.
                return StateLambda(state, 15)
            }
            // The stored function is called only for its effect, and its result is dropped.
            13 -> {
                (state.value as (Any?) -> Any?).invoke(it as CallbackPayload)
                return Unit
            }
            else -> {
                state.value = it as PlacedCoordinates?
                return Unit
            }
        }
    }
}
