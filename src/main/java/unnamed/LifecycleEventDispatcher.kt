/*
 * A lifecycle observer whose kind value picks one of five behaviours, with target and secondary
 * holding what that behaviour needs. Kind 0 passes each event to a full-callback observer and then
 * to an optional chained one. Kind 1 attaches an item holder on its first event. Kind 2 removes a
 * pending runnable on destroy. Kind 3 disposes an action on start. Kind 4 calls reflected handlers
 * for the event and then those for ON_ANY. The secondary constructors set kinds 0, 1 and 4, and
 * kinds 2 and 3 come only from the primary constructor.
 */
package unnamed

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle.Event

internal class LifecycleEventDispatcher(
    private val kind: Int,
    private val target: Any?,
    private val secondary: Any?,
) : Listener2 {
    constructor(defaultLifecycleObserver: LifecycleCallbacks, observer: Listener2?) : this(0, defaultLifecycleObserver, observer)
    /**
     * The handler info is read from the registry's cache by observer class and is built with
     * createInfo only when it is not cached.
     */
    constructor(observer: GenericObserver) : this(
        4,
        observer,
        CallbackRegistry.instance.let { registry ->
            registry.callbackMap[observer.javaClass] as CallbackInfo?
                ?: registry.createInfo(observer.javaClass, null)
        },
    )
    constructor(callback: ItemAttachCallback?, holder: ItemViewHolder?) : this(1, holder, callback)
    override fun onStateChanged(source: HasLifecycleRegistry, event: Event) {
        when (kind) {
            0 -> {
                (target as LifecycleCallbacks).let { observer ->
                    when (event) {
                        Event.ON_CREATE -> observer.onCreate(source)
                        Event.ON_START -> observer.onStart(source)
                        Event.ON_RESUME -> observer.onResume(source)
                        Event.ON_PAUSE -> observer.onPause(source)
                        Event.ON_STOP -> observer.onStop(source)
                        Event.ON_DESTROY -> observer.onDestroy(source)
                        // Receiving ON_ANY throws before the chained observer is called.
                        Event.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                    }
                }
                (secondary as Listener2?)?.onStateChanged(source, event)
            }
            1 -> {
                (secondary as ItemAttachCallback).let { callback ->
                    if (!callback.host.isDestroyed) {
                        // It unregisters before attaching, so the attach happens at most once. If
                        // the host is already destroyed, the observer stays registered and does
                        // nothing.
                        source.lifecycle.unregister(this)
                        (target as ItemViewHolder).let { holder ->
                            val layout = holder.itemView as FrameLayout
                            if (layout.isAttachedToWindow) {
                                callback.attach(holder)
                            }
                        }
                    }
                }
            }
            2 -> {
                if (event == Event.ON_DESTROY) {
                    (target as Handler).removeCallbacks(secondary as PendingRunnable)
                    // The runnable is removed before unregistering, so nothing posted outlives the
                    // destroyed owner.
                    source.lifecycle.unregister(this)
                }
            }
            3 -> {
                if (event == Event.ON_START) {
                    (target as ObserverRegistry).unregister(this)
                    (secondary as DisposableAction).dispose()
                }
            }
            else -> {
                (secondary as CallbackInfo).let { info ->
                    CallbackInfo.invokeList(info.handlers[event], source, event, target as GenericObserver)
                    // The ON_ANY handlers run after the event-specific handlers, for every event.
                    CallbackInfo.invokeList(info.handlers[Event.ON_ANY], source, event, target as GenericObserver)
                }
            }
        }
    }
}
