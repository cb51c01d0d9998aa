/*
 * Pairs a registry with a listener and registers the listener on that registry as soon as the
 * binding is constructed.
 */
package unnamed;

public final class ListenerBinding {
    public final ListenerRegistry2 registry;
    public Listener2 listener;

    public ListenerBinding(ListenerRegistry2 registry, Listener2 listener) {
        this.registry = registry;
        this.listener = listener;
        registry.addListener(listener);
    }
}
