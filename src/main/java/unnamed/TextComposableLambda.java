/*
 * Captures every argument of a CharsetResolver.Text call and replays that call each time it is
 * invoked with a composer, so the same text can be emitted again with identical parameters. Invoke
 * returns Unit once the call finishes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextComposableLambda implements Function2 {

   public final String text;
   public final long startOffset;
   public final long endOffset;
   public final int maxLines;
   public final float lineHeight;
   public final long duration;
   public final qq0 style;
   public final Qq0 colors;
   public final FontFamilyHolder2 fontFamily;
   public final Modifier2 modifier;
   public final int changedFlags;
   public final int changedFlags2;

   public TextComposableLambda(String text, long startOffset, long endOffset, int maxLines, float lineHeight, long duration, qq0 style, Qq0 colors, FontFamilyHolder2 fontFamily, Modifier2 modifier, int changedFlags, int changedFlags2) {
      this.text = text;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.maxLines = maxLines;
      this.lineHeight = lineHeight;
      this.duration = duration;
      this.style = style;
      this.colors = colors;
      this.fontFamily = fontFamily;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      // The first argument must be an nH, and the second must be an Integer or unboxing throws.
      nH composer = (nH)composerArg;
      ((Integer)changed).intValue();
      // Sets bit 0 of the captured flags before adjusting them, so a stored 6 becomes 7;
      // changedFlags2 is passed on untouched.
      int updatedFlags = ColorResources.updateChangedFlags(this.changedFlags | 1);
      FontFamilyHolder2 fontFamily = this.fontFamily;
      int changedFlags2 = this.changedFlags2;
      // Argument order must match Text's parameter list; fontFamily and changedFlags2 go through
      // locals that hold the same values.
      CharsetResolver.Text(this.text, this.startOffset, this.endOffset, this.maxLines, this.lineHeight, this.duration, this.style, this.colors, fontFamily, this.modifier, composer, updatedFlags, changedFlags2);

      return Unit.INSTANCE;
   }
}
