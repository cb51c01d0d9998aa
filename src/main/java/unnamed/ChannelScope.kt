/*
 * Bundles a channel of type dv with the coroutine context this CoroutineScope exposes.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class ChannelScope(
    val channel: dv,
    override val coroutineContext: CoroutineContext
) : CoroutineScope
