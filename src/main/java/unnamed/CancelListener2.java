/*
 * Cancellation callback whose action is picked by the integer kind given at construction, with the
 * target cast to a different type for each kind. Kind 0 delivers null to a window layout listener,
 * kind 1 resets both ends of a selection position state, and any other kind discards the pending
 * text edit state and commits the buffer.
 */
package unnamed;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior;

public final class CancelListener2 implements CancellationSignal.OnCancelListener {
   public final int kind;
   public final Object target;

   public CancelListener2(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onCancel() {
      switch(this.kind) {
      case 0:
         ((WindowLayoutListener)this.target).deliver(null);
         break;
      case 1:
         androidx.compose.foundation.text.selection.f manager = (androidx.compose.foundation.text.selection.f)this.target;
         if (manager != null) {
            PositionState state = manager.d;
            if (state != null) {
               state.setStart(PointerOffset.UNSPECIFIED);
            }

            state = manager.d;
            if (state != null) {
               state.setEnd(PointerOffset.UNSPECIFIED);
            }
         }
         break;
      default:
         androidx.compose.foundation.text.input.internal.n input = (androidx.compose.foundation.text.input.internal.n)this.target;
         TextEditState editState = input.a;
         TextFieldEditUndoBehavior behavior = TextFieldEditUndoBehavior.MergeIfPossible;
         // Recorded changes are reset and the pending composition dropped before the buffer is
         // handed back to the input, committed with merge-if-possible undo and finished;
         // committing first would keep the stale composition.
         editState.buffer.changes().reset();
         EditBuffer buffer = editState.buffer;
         buffer.pendingComposition = null;
         input.l(buffer);
         TextEditState.commit(editState, true, behavior);
         editState.finishEdit(true);
         break;
      }

   }
}
