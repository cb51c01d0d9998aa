package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/**
 * A [CoroutineScope] backed by [scope] that sends into [channel].
 */
class ChannelCoroutineScope<E>(
        scope: CoroutineScope,
        channel: Channel<E>
) : CoroutineScope by scope, SendChannel<E> by channel
