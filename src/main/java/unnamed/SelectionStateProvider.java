/*
 * Exposes queries and actions on a text field selection state as no-argument functions, with the
 * mode chosen at construction selecting one. Depending on the mode, invoke reads handle data,
 * returns the current text value, runs one of the state's actions, or computes the root-space
 * rectangle of the cursor or selection clipped to the visible field. Each invoke reads the state
 * afresh, so results follow its current values.
 */
package unnamed;

import androidx.compose.foundation.text.input.internal.selection.TextToolbarState;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 选择状态提供器
public final class SelectionStateProvider implements Function0 {
    public final androidx.compose.foundation.text.input.internal.selection.c selectionState;
    /**
     * Values 0 to 8 have their own cases, and any other value runs the optional callback k.
     */
    public final int mode;

    public SelectionStateProvider(androidx.compose.foundation.text.input.internal.selection.c state, int i) {
        this.mode = i;
        this.selectionState = state;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        androidx.compose.foundation.text.input.internal.selection.c state = this.selectionState;
        switch (i) {
            case 0:
                return state.q(true, false);
            case 1:
                return state.q(false, false);
            case 2:
                return state.l(false).a;
            case 3:
                return (ItemKey) state.w.getValue();
            case 4:
                androidx.compose.foundation.text.input.internal.selection.c current = this.selectionState;
                boolean collapsed = Flags.isCollapsed(current.a.d().selection);
                MutableStateHolder mutableStateHolder = current.r;
                // A rectangle is produced only when the toolbar state matches the selection shape,
                // with Cursor for a collapsed selection and Selection otherwise, n() is null and
                // the j flag is true; any other combination yields null.
                if (!(((collapsed && ((TextToolbarState) ((MutableStateImpl) mutableStateHolder).getValue()) == TextToolbarState.Cursor)
                        || (!collapsed && ((TextToolbarState) ((MutableStateImpl) mutableStateHolder).getValue()) == TextToolbarState.Selection))
                        && current.n() == null && ((Boolean) ((MutableStateImpl) current.j).getValue()).booleanValue())) {
                    return null;
                }
                LayoutCoordinates coordinates = current.r();
                if (coordinates == null) {
                    return null;
                }
                // The field's own bounds are moved into root coordinates and later used to clip
                // the result.
                ItemKey bounds = LayoutGeometry.boundsOf(coordinates);
                ItemKey visibleBounds = CoroutineDispatchers.fromOffsetAndSize(coordinates.localToRoot(bounds.topLeft()), bounds.size());
                LayoutCoordinates textCoordinates = current.r();
                if (textCoordinates == null) {
                    Preconditions3.throwIllegalState("textLayoutCoordinates should not be null.");
                    throw new KotlinNothingValueException();
                }
                AnnotatedText annotatedText = current.a.d();
                ItemKey selectionBounds;
                // A collapsed selection uses the single rectangle from m(), shifted to root
                // coordinates like the field bounds.
                if (Flags.isCollapsed(annotatedText.selection)) {
                    selectionBounds = current.m();
                    selectionBounds = CoroutineDispatchers.fromOffsetAndSize(textCoordinates.localToRoot(selectionBounds.topLeft()), selectionBounds.size());
                } else {
                    // Positions are packed longs holding x float bits in the high 32 bits and y
                    // float bits in the low 32, which is why they are split with shifts and
                    // Float.intBitsToFloat.
                    long startHandle = textCoordinates.localToRoot(current.p(true));
                    long endHandle = textCoordinates.localToRoot(current.p(false));
                    TextLayoutResult layout = current.b.c();
                    if (layout != null) {
                        long range = annotatedText.selection;
                        ItemKey startRect = layout.getCursorRect((int) (range >> 32));
                        long zeroBits = Float.floatToRawIntBits(0.0f);
                        // Only each cursor rectangle's top is converted, paired with x = 0, so
                        // just the y half of the result is read back.
                        float startTop = Float.intBitsToFloat((int) (textCoordinates.localToRoot((zeroBits << 32) | (Float.floatToRawIntBits(startRect.top) & 4294967295L)) & 4294967295L));
                        ItemKey endRect = layout.getCursorRect((int) (range & 4294967295L));
                        float endTop = Float.intBitsToFloat((int) (textCoordinates.localToRoot((Float.floatToRawIntBits(endRect.top) & 4294967295L) | ((long) Float.floatToRawIntBits(0.0f) << 32)) & 4294967295L));
                        // Left and right span both handles, the top is the higher cursor top and
                        // the bottom is the lower handle; handles at (40,100) and (10,80) give
                        // left 10, right 40 and bottom 100.
                        float left = Math.min(Float.intBitsToFloat((int) (startHandle >> 32)), Float.intBitsToFloat((int) (endHandle >> 32)));
                        float right = Math.max(Float.intBitsToFloat((int) (startHandle >> 32)), Float.intBitsToFloat((int) (endHandle >> 32)));
                        selectionBounds = new ItemKey(left, Math.min(startTop, endTop), right, Math.max(Float.intBitsToFloat((int) (4294967295L & startHandle)), Float.intBitsToFloat((int) (endHandle & 4294967295L))));
                    } else {
                        // Without a layout, the selection rectangle is the zero rectangle.
                        selectionBounds = ItemKey.ZERO;
                    }
                }
                // A selection lying entirely outside the visible field gives null, and otherwise
                // only its visible part is returned.
                return selectionBounds.overlaps(visibleBounds) ? selectionBounds.intersect(visibleBounds) : null;
            case 5:
                return state.a.d();
            case 6:
                state.d();
                return Unit.INSTANCE;
            case 7:
                // Returns the inverse of the s_2 flag as a boxed Boolean.
                return !((Boolean) ((MutableStateImpl) state.s_2).getValue()).booleanValue();
            case 8:
                state.w();
                return Unit.INSTANCE;
            default:
                // The callback is optional, and a null k just returns Unit.
                Function0 function0 = state.k;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
