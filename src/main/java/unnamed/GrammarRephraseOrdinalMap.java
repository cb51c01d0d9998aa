package unnamed;

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;

/**
 * Maps the GRAMMAR and REPHRASE Endpoint ordinals to switch case indices.
 */
public abstract class GrammarRephraseOrdinalMap {
   /**
    * GRAMMAR maps to 1 and REPHRASE to 2. Every other ordinal stays 0.
    */
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint;

   static {
      // Constants missing at runtime are skipped.
      int[] ordinals = new int[Endpoint.values().length];
      try {
         ordinals[Endpoint.GRAMMAR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[Endpoint.REPHRASE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint = ordinals;
   }
}
