/*
 * ChannelMessage holding one producer value, typed by T.
 */
package unnamed

internal class ProducerHolder<T : Any?>(val producer: androidx.paging.multicast.d<T>) : ChannelMessage<T>() {
}
