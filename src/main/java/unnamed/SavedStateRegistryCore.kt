/*
 * Holds saved-state registry data for an owner and hooks it into the owner's lifecycle once, and
 * only while that lifecycle is still INITIALIZED. attach runs onAttach, adds a lifecycle observer
 * and then marks itself attached. A late or repeated call throws IllegalStateException.
 */
package unnamed

import android.os.Bundle

import androidx.lifecycle.Lifecycle

class SavedStateRegistryCore(val owner: ComposeClassAnchor, val onAttach: DispatchFunction0) {
    var allowRestore = true
    val providers: MutableMap<String, Any> = LinkedHashMap<String, Any>()
    var restored = false
    var savedState: Bundle? = null
    val observers = EmptyConsumer(initialCapacity = 16)
    var attached = false

    fun attach() {
        if (owner.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage".toString())
        } else if (this.attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.".toString())
        } else {
            this.onAttach.invoke()
            this.owner.lifecycle.addObserver(LifecycleEventHandler(this, 2))
            // The flag is set last, so if onAttach or addObserver throws, attach can still be
            // called again.
            this.attached = true
        }
    }
}
