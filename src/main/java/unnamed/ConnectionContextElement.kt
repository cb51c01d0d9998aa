/*
 * Coroutine context element that carries a connection wrapper; every instance reports the same
 * companion key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ConnectionContextElement(
    val connectionWrapper: androidx.room.coroutines.b
) : CoroutineContext.Element {
    companion object {
        val key = DatabaseAndCodecProvider(10)
    }

    override val key: CoroutineContext.Key<*>
        get() = Companion.key
}
