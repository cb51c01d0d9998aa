/*
 * Runs perform and lets NullPointerExceptions through. Any other throwable is logged, reported,
 * and rethrown as the cause of a new NullPointerException.
 */
package unnamed;

public abstract class SafeTask {
  public abstract void perform(Request request);

  public final void runSafely(Request state) {
    try {
      perform(state);
    } catch (NullPointerException meh) {
      throw meh;
    } catch (Throwable reported) {
      ErrorLogger.log(reported);
      GeneralUtil.reportError(reported);
      NullPointerException hidden =
          new NullPointerException("Actually not, but can't pass out an exception otherwise...");
      hidden.initCause(reported);
      throw hidden;
    }
  }
}
