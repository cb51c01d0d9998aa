/*
 * Marker interface extending Executor2 that declares no methods of its own.
 */
package unnamed;

public interface TransportScheduler extends Executor2 {
}
