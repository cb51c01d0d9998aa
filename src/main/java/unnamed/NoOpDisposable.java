/*
 * Implements Disposable with a dispose method that does nothing.
 */
package unnamed;

public final class NoOpDisposable implements Disposable {
    @Override
    public final void dispose() {
    }
}
