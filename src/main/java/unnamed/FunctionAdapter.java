/*
 * Base function that maps null to null and hands every other input to the subclass's transform,
 * which must return non-null; apply always goes through applyValue, so an override of applyValue
 * changes apply as well.
 */
package unnamed;

import java.util.Objects;

public abstract class FunctionAdapter implements FunctionInterface {
   public FunctionAdapter() {
   }

   public abstract Object transform(Object input);

   public Object applyValue(Object input) {
      if (input == null) {
         return null;
      } else {
         Object result = this.transform(input);
         Objects.requireNonNull(result);
         return result;
      }
   }

   @Override
   public final Object apply(Object input) {
      return this.applyValue(input);
   }

   public FunctionAdapter(int variant) {
   }
}
