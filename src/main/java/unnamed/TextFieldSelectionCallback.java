/*
 * Callback whose action code picks the work on the state object. Code 0 returns the negated A
 * flag, code 1 sets the selection to the full text, and other codes run the state's optional f
 * callback. Codes 1 and up return Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextFieldSelectionCallback implements Function0 {
   public final int action;
   public final androidx.compose.foundation.text.selection.f state;

   public TextFieldSelectionCallback(androidx.compose.foundation.text.selection.f state, int action) {
      this.action = action;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.action) {
         case 0:
            result = !this.state.A;
            break;
         case 1:
            androidx.compose.foundation.text.selection.f manager = this.state;
            // Select the whole text
            TextFieldValue selected = androidx.compose.foundation.text.selection.f.g(manager.q().content, RangePacker.pack(0, manager.q().content.text.length()));
            // The new value spans 0 to the text length (text of length 5 gives range 0 to 5) and
            // goes through c_3 before the state's own fields take its selection.
            manager.c_3.invoke(selected);
            long selection = selected.selection;
            manager.v = new Flags(selection);
            manager.t = TextFieldValue.copyWithDefaults(manager.t, null, selection, 5);
            manager.j(true);
            result = Unit.INSTANCE;
            break;
         default:
            Function0 callback = this.state.f;
            // With no callback set, this branch does nothing but still returns Unit.
            if (callback != null) {
               callback.invoke();
               result = Unit.INSTANCE;
            } else {
               result = Unit.INSTANCE;
            }
      }

      return result;
   }
}
