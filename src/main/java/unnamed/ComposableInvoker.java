/*
 * Function object that stores six arguments and, when invoked with a composer and an Integer,
 * forwards them to DialogUtils.TitledCloseDialog and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      ComposerHandle composer = (ComposerHandle)composerArg;
      ((Integer)changedArg).intValue();
      // The stored maxLines is ORed with 1 and passed through ChangedFlags.update, so an even
      // value such as 6 goes in as 7. The flags value passes through unchanged, and the second
      // argument must be an Integer or the cast above throws.
      DialogUtils.TitledCloseDialog(this.text, this.onClick, this.style, this.lineHeight, composer, ChangedFlags.update(this.maxLines | 1), this.flags);
      return Unit.INSTANCE;
   }

   public final String text;
   public final Function0 onClick;
   public final ModifierCompanion style;
   public final float lineHeight;
   public final int maxLines;
   public final int flags;

   public ComposableInvoker(String text, Function0 onClick, ModifierCompanion style, float lineHeight, int maxLines, int flags) {
      this.text = text;
      this.onClick = onClick;
      this.style = style;
      this.lineHeight = lineHeight;
      this.maxLines = maxLines;
      this.flags = flags;
   }
}
