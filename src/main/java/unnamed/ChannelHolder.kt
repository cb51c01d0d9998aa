/*
 * A channel event that carries a channel reference as its payload.
 */
package unnamed

class ChannelHolder(val channel: kotlinx.coroutines.channels.a<*>) : ChannelEvent()
