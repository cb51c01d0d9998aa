/*
 * Holds lookup tables that turn enum ordinals into small case numbers for switch statements, one
 * table for Endpoint and one for MessageState. Each table is sized to the enum's value count at
 * load time, and constants not listed keep 0.
 */
package unnamed;

import ai.fenribex.grammargpt.core.common.model.MessageState;
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint;

public abstract class EndpointSwitchMaps {
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint;
   public static final int[] $SwitchMap$ai$fenribex$grammargpt$core$common$model$MessageState;

   static {
      int[] endpoints = new int[Endpoint.values().length];
      try {
         // Each assignment is guarded on its own: a constant missing at runtime raises
         // NoSuchFieldError, which is caught and leaves that slot at 0 while the remaining slots
         // still fill.
         endpoints[Endpoint.EXPAND.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         endpoints[Endpoint.SHORTEN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$core$remoteconfig$model$Endpoint = endpoints;
      int[] states = new int[MessageState.values().length];
      try {
         states[MessageState.INIT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         states[MessageState.TYPING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         states[MessageState.PROCESSING.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         states[MessageState.SUCCESS.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$ai$fenribex$grammargpt$core$common$model$MessageState = states;
   }
}
