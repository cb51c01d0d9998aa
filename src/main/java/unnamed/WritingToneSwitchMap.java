/*
 * Switch lookup table giving the WritingTone constants MIMIC_STYLE and HUMANIZE case numbers 1 and
 * 2. Other constants stay at 0, and a constant missing at runtime is skipped through its
 * NoSuchFieldError catch.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.writing.WritingTone;

public abstract class WritingToneSwitchMap {
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$ui$writing$WritingTone;

   static {
      int[] tones = new int[WritingTone.values().length];
      try {
         tones[WritingTone.MIMIC_STYLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         tones[WritingTone.HUMANIZE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$core$ui$writing$WritingTone = tones;
   }
}
