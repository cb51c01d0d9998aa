/*
 * Table from NativeAdScreen ordinals to case numbers 1 through 7, built once when the class loads
 * so a switch over the enum can index it. Each slot is guarded by NoSuchFieldError, so a missing
 * constant leaves its slot at 0 instead of stopping class initialization.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ads.model.NativeAdScreen;

public abstract class NativeAdScreenSwitchMap {
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$ads$model$NativeAdScreen;

   static {
      int[] map = new int[NativeAdScreen.values().length];
      try {
         map[NativeAdScreen.GRAMMAR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[NativeAdScreen.HISTORY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[NativeAdScreen.DICTIONARY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[NativeAdScreen.SYNONYM.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[NativeAdScreen.EMAIL_TEMPLATES.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[NativeAdScreen.EMAIL_RESULT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[NativeAdScreen.SELECT_MODE.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$core$ads$model$NativeAdScreen = map;
   }
}
