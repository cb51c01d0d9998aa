/*
 * One Runnable carrying three jobs, picked by the constructor and stored in type: passing work to
 * an executor, sending a lifecycle event once, or keeping a swiped view settling. The data,
 * tracked and completed fields change meaning with type, so run casts them back to what the
 * matching constructor stored.
 */
package unnamed

import android.view.View

import androidx.camera.camera2.internal.g
import androidx.camera.camera2.internal.h
import androidx.camera.core.impl.utils.executor.b
import androidx.lifecycle.Lifecycle

import com.google.android.material.behavior.SwipeDismissBehavior

class DeferredTask : Runnable {
    /**
     * Only 0, 1 or 2 are ever set; run treats anything not 0 or 1 as the swipe case.
     */
    val type: Int
    val data: Any
    val tracked: Any?
    var completed: Boolean

    // Hands work over to a camera executor
    constructor(source: h, executor: b) {
        type = 0
        data = source
        completed = false
        tracked = executor
    }

    // Dispatches a lifecycle event at most once
    constructor(registry: qW0, event: Lifecycle.Event) {
        type = 1
        completed = false
        data = registry
        tracked = event
    }

    // Keeps a swiped view settling, then reports it if requested
    constructor(behavior: SwipeDismissBehavior<*>, view: View, isDragging: Boolean) {
        type = 2
        data = behavior
        tracked = view
        completed = isDragging
    }

    override fun run() {
        if (type == 0) {
            (tracked as b).execute(g(this, 1))
        } else if (type == 1) {
            // Guards repeated runs so the event is passed to f only once.
            if (!completed) {
                (data as qW0).f(tracked as Lifecycle.Event)
                completed = true
            }
        } else {
            val behavior = data as SwipeDismissBehavior<*>
            val viewDragHelper = behavior.a
            // While the helper's h() returns true the task reposts itself for the next animation
            // frame; afterwards the listener is called only if the task was built with isDragging
            // true.
            if (viewDragHelper != null && viewDragHelper.h()) {
                (tracked as View).postOnAnimation(this)
            } else if (completed) {
                val listener = behavior.b
                listener?.w(tracked as View)
            }
        }
    }
}
