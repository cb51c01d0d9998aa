/*
 * Holds a ListenerRegistry2 together with an initially empty, mutable list of
 * LifecycleEventObserver entries.
 */
package unnamed

class LifecycleObserverRegistry(
    lifecycle: ListenerRegistry2
) {
    val lifecycle: ListenerRegistry2
    val observers: ArrayList<LifecycleEventObserver>

    init {
        this.lifecycle = lifecycle
        this.observers = arrayListOf()
    }
}
