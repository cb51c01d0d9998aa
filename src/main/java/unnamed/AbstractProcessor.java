/*
 * Declares a processor that takes values through consume, with finish and createResult hooks.
 */
package unnamed;

public abstract class AbstractProcessor {
   public abstract void consume(Object value);

   public abstract IntentResultContract createResult();

   public abstract void finish();
}
