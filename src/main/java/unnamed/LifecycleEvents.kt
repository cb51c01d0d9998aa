package unnamed

import androidx.lifecycle.Lifecycle

/**
 * Constructs the [Lifecycle.Event] that will be dispatched when transitioning _up from_ [state].
 *
 * If no such [Lifecycle.Event] exists, because the [state] is a terminal or initial state,
 * `null` is returned.
 *
 * For example, `upFrom(Lifecycle.State.STARTED)` will return [Lifecycle.Event.ON_RESUME].
 *
 * @param state This is the [Lifecycle.State] you are currently in.
 */
public fun upFrom(state: Lifecycle.State): Lifecycle.Event? {
    // Only three upward events exist. RESUMED is the top state and DESTROYED is terminal, so
    // neither has one.
    return when (state) {
        Lifecycle.State.INITIALIZED -> Lifecycle.Event.ON_CREATE
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_START
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_RESUME
        Lifecycle.State.RESUMED -> null
        Lifecycle.State.DESTROYED -> null
    }
}

/**
 * Construct the [Lifecycle.Event] that will be dispatched when transitioning _down from_
 * [state].
 *
 * If no such [Lifecycle.Event] exists, because the [state] is a terminal state,
 * `null` is returned.
 *
 * For example, `downFrom(Lifecycle.State.STARTED)` will return [Lifecycle.Event.ON_STOP]
 *
 * @param state This is the [Lifecycle.State] you are currently in.
 */
public fun downFrom(state: Lifecycle.State): Lifecycle.Event? {
    // INITIALIZED has never been created, so nothing can move down from it.
    return when (state) {
        Lifecycle.State.INITIALIZED -> null
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
        Lifecycle.State.DESTROYED -> null
    }
}

/**
 * Constructs the [Lifecycle.Event] that will be dispatched when transitioning _to_ [state].
 *
 * @param state This is the [Lifecycle.State] you want to transition to.
 */
public fun upTo(state: Lifecycle.State): Lifecycle.Event? {
    // This is the event that lands in the state, unlike upFrom. For example, upTo(STARTED) is
    // ON_START, while upFrom(STARTED) is ON_RESUME. DESTROYED is reached only by ON_DESTROY
    // through downFrom(CREATED).
    return when (state) {
        Lifecycle.State.INITIALIZED -> null
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
        Lifecycle.State.DESTROYED -> null
    }
}
