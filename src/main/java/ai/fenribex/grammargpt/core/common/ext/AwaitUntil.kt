package ai.fenribex.grammargpt.core.common.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** The first value (the current one included) that satisfies predicate, or null after timeoutMs. */
suspend fun <T> LiveData<T>.awaitUntil(timeoutMs: Long, predicate: (T) -> Boolean): T? =
    withTimeoutOrNull(timeoutMs) { asFlow().first(predicate) }
