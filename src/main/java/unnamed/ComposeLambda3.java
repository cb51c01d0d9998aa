/*
 * Captures the arguments of one drawContent call so the call can be replayed later with a fresh
 * Composer. invoke casts its first argument to Composer and ignores the second. It passes every
 * stored value through unchanged except the flags.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

     public final class ComposeLambda3 implements Function2 {
       public final int type;
       public final int count;
       public final long durationNanos;
       public final long offsetNanos;
       public final Modifier2 brush;
       public final float startWidth;
       public final float endWidth;
       public final int flags;
       public final int mask;

       public ComposeLambda3(int type, int count, long durationNanos, long offsetNanos, Modifier2 brush, float startWidth, float endWidth, int flags, int mask) {
          this.type = type; this.count = count; this.durationNanos = durationNanos; this.offsetNanos = offsetNanos; this.brush = brush; this.startWidth = startWidth; this.endWidth = endWidth; this.flags = flags; this.mask = mask;
       }

       @Override
       public final Object invoke(Object composerArg, Object changedArg) {
          Composer composer = (Composer) composerArg;
          // The lowest bit is set on the stored flags before updateChangedFlags transforms them,
          // while mask goes through as stored; for example, flags 4 become 5 before the
          // transformation.
          int updatedFlags = ColorResources.updateChangedFlags(this.flags | 1);
          AppContextProvider.drawContent(this.type, this.count, this.durationNanos, this.offsetNanos, this.brush, this.startWidth, this.endWidth, composer, updatedFlags, this.mask);
          return Unit.INSTANCE;
       }
    }
