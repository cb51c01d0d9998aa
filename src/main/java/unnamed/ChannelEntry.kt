package unnamed

/**
 * Pairs a channel with a flag telling whether a value has been received from it.
 */
class ChannelEntry<E>(val channel: kotlinx.coroutines.channels.a<E>) {
    var receivedValue: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelEntry<*>) return false
        // Equality and hash both include the mutable receivedValue, so flipping it changes them
        // while the entry sits in a hash-based collection.
        return channel == other.channel && receivedValue == other.receivedValue
    }

    override fun hashCode(): Int = channel.hashCode() * 31 + if (receivedValue) 1 else 0

    override fun toString(): String = "ChannelEntry(channel=$channel, _receivedValue=$receivedValue)"
}
