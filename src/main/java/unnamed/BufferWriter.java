/*
 * Sink that can be cleared and that writes deferred actions keyed by a long id.
 */
package unnamed;

public interface BufferWriter {
    void clear();

    void write(long id, DeferredAction2 action);
}
