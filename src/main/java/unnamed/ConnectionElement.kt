/*
 * Coroutine context element carrying a connection wrapper under a caller-supplied key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ConnectionElement(
    override val key: CoroutineContext.Key<*>,
    val connectionWrapper: androidx.room.coroutines.e
) : CoroutineContext.Element
