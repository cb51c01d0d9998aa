package ai.fenribex.grammargpt.keyboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Collects this flow in [scope] and hands every emitted item to [action].
 */
internal fun <T> Flow<T>.bindWithFlow(scope: CoroutineScope, action: (T) -> Unit): Job =
    onEach { action(it) }.launchIn(scope)
