/*
 * Turns mouse press, drag and extend events into selection changes on a text field selection
 * state. onStart records the anchor and whether word mode applies. Each drag or extend then
 * recomputes a range from that anchor to the pointer and stores it. onDragDone clears the mouse
 * input type. The fields carry the anchor between calls, so onStart must run first in a gesture.
 */
package unnamed;

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState$InputType;
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState;

public final class SelectionDragHandler implements MouseSelectionListener {
    /**
     * Character offset of the anchor; -1, or any value past the text length, makes updateSelection
     * recompute it from dragStartOffset.
     */
    public int selectionStart;
    /**
     * Packed pointer position where the gesture began.
     */
    public long dragStartOffset;
    public Object onDragStart;
    /**
     * Set when onStart gets a count of 2 or more, and cleared once a drag changes the selection or
     * an extend occurs; if it is still set at the end, onDragDone calls state.s.
     */
    public boolean isWordMode;
    public Object selectionController;

    @Override
    public void onDragDone() {
        TextFieldSelectionState$InputType textFieldSelectionState$InputType = TextFieldSelectionState$InputType.None;
        androidx.compose.foundation.text.input.internal.selection.c state = (androidx.compose.foundation.text.input.internal.selection.c) selectionController;
        ((MutableStateImpl) state.p).setValue(textFieldSelectionState$InputType);
        if (isWordMode) {
            state.s();
        }
    }

    @Override
    public boolean onStart(long j, SwitchDispatcher switchDispatcher, int i) {
        androidx.compose.foundation.text.input.internal.selection.c state = (androidx.compose.foundation.text.input.internal.selection.c) this.selectionController;
        TextLayoutResult layout = state.b.c();
        // Without a layout or with empty text there is nothing to select, so the gesture is
        // declined.
        if (layout == null || state.a.d().text.length() == 0) {
            return false;
        }
        this.isWordMode = i >= 2;
        TextFieldSelectionState$InputType textFieldSelectionState$InputType = TextFieldSelectionState$InputType.Mouse;
        ((MutableStateImpl) state.p).setValue(textFieldSelectionState$InputType);
        ((TaskRunner2) this.onDragStart).invoke();
        // Resetting the anchor to -1 forces updateSelection to derive it from the start position.
        state.u = -1;
        this.selectionStart = -1;
        this.dragStartOffset = j;
        // The returned range packs the start in the high 32 bits, so the shift takes the start
        // offset as the new anchor.
        this.selectionStart = (int) (updateSelection(j, switchDispatcher, layout, true) >> 32);
        return true;
    }

    public long updateSelection(long j, SwitchDispatcher switchDispatcher, TextLayoutResult textLayoutResult, boolean z) {
        androidx.compose.foundation.text.input.internal.selection.c state = (androidx.compose.foundation.text.input.internal.selection.c) this.selectionController;
        int i = this.selectionStart;
        // Falls back when the anchor is unset, such as -1, or stale because the text became
        // shorter.
        if (i < 0 || i > textLayoutResult.layoutInput.text.text.length()) {
            i = state.b.d(this.dragStartOffset, false);
        }
        long range = state.E(state.a.d(), i, state.b.d(j, false), false, switchDispatcher, false, z, null);
        // Only the first non-collapsed range fixes the anchor, so collapsed ranges leave it unset
        // for a later call.
        if (this.selectionStart == -1 && !Flags.isCollapsed(range)) {
            this.selectionStart = (int) (range >> 32);
        }
        // A reversed range is swapped into start-before-end order before being stored, e.g. start
        // 10 and end 4 becomes 4 to 10.
        if (Flags.isReversed(range)) {
            range = RangePacker.pack((int) (range & 4294967295L), (int) (range >> 32));
        }
        state.a.j(range);
        state.A(TextToolbarState.Selection);
        return range;
    }

    @Override
    public boolean onDrag(long j, SwitchDispatcher switchDispatcher) {
        androidx.compose.foundation.text.input.internal.selection.c state = (androidx.compose.foundation.text.input.internal.selection.c) this.selectionController;
        TextLayoutResult layout = state.b.c();
        if (layout == null || state.a.d().text.length() == 0) {
            return false;
        }
        // Word mode survives only while dragging leaves the stored selection unchanged.
        if (!Flags.rangesEqual(state.a.d().selection, updateSelection(j, switchDispatcher, layout, false))) {
            this.isWordMode = false;
        }
        return true;
    }

    @Override
    public boolean onExtendDrag(long j) {
        // Accepts every event without touching the selection.
        return true;
    }

    @Override
    public boolean onExtend(long j) {
        androidx.compose.foundation.text.input.internal.selection.c state = (androidx.compose.foundation.text.input.internal.selection.c) this.selectionController;
        TextLayoutResult layout = state.b.c();
        if (layout == null || state.a.d().text.length() == 0) {
            return false;
        }
        this.isWordMode = false;
        ((TaskRunner2) this.onDragStart).invoke();
        // Extending always uses this fixed dispatcher and never word mode, since isWordMode was
        // just cleared.
        updateSelection(j, TypeSwitchFactory.TYPE_18_LISTENER, layout, false);
        return true;
    }
}
