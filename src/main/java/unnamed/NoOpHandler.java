/*
 * Exposes one shared, stateless ComposableCallback instance through INSTANCE.
 */
package unnamed;

public final class NoOpHandler implements ComposableCallback {
   public static final NoOpHandler INSTANCE = new NoOpHandler();
}
