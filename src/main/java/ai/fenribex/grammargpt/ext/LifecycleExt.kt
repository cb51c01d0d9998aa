/*
 * Wraps a Lifecycle as a flow of its events, adding an observer when collection starts and
 * removing it when collection ends.
 */
package ai.fenribex.grammargpt.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun Lifecycle.events(): Flow<Lifecycle.Event> = callbackFlow {
    // trySend never suspends inside the callback; it drops the event if the flow's buffer is full.
    val observer = LifecycleEventObserver { _, event -> trySend(event) }
    addObserver(observer)
    awaitClose { removeObserver(observer) }
}
