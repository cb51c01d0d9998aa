/*
 * Accumulator whose transformData ignores density and value and returns the accumulator itself.
 */
package unnamed;

public final class IdentityAccumulator implements Accumulator2 {
   public final CollectTask delegate;

   public IdentityAccumulator(CollectTask delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object transformData(Density density, Object value) {
      return this;
   }
}
