/*
 * Abstract base combining Subscription and Closeable; declares no members itself.
 */
package unnamed;

public abstract class AbstractCollector implements Subscription, Closeable {
}
