/*
 * Switch lookup tables mapping Endpoint and KeyboardStatus ordinals to case numbers 1 to 3, filled
 * once in the static initializer. Any other constant stays at 0. This Endpoint table is separate
 * from the one in EndpointSwitchMaps and numbers different constants.
 */
package unnamed;

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;
import ai.fenribex.grammargpt.feature.home.view.KeyboardStatus;

public abstract class KeyboardStatusSwitchMaps {
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint;
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$feature$home$view$KeyboardStatus;

   static {
      int[] endpoints = new int[Endpoint.values().length];
      try {
         // A constant absent at runtime throws NoSuchFieldError, which is caught here so its slot
         // keeps 0 and the later entries still load.
         endpoints[Endpoint.GRAMMAR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         endpoints[Endpoint.DICTIONARY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         endpoints[Endpoint.EMAIL.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint = endpoints;
      int[] statuses = new int[KeyboardStatus.values().length];
      try {
         statuses[KeyboardStatus.SETUP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         statuses[KeyboardStatus.OFF.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         statuses[KeyboardStatus.ON.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$feature$home$view$KeyboardStatus = statuses;
   }
}
