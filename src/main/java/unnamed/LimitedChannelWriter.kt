/*
 * Writes each ByteBuffer fully to a FileChannel and adds the bytes written to a shared running
 * total. A buffer larger than the remaining allowance under maxBytes is cut short.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlin.jvm.internal.Ref

class LimitedChannelWriter(
    val maxBytes: Long,
    val written: Ref.LongRef,
    val channel: FileChannel
) : Function1<ByteBuffer, Unit>{
    override fun invoke(bb: ByteBuffer) {
        if (maxBytes - written.element < bb.remaining()) {
            val oldLimit = bb.limit()
            // For example, with maxBytes 100, written 90 and 30 bytes remaining, the limit becomes
            // position+10, so only 10 bytes go out and written reaches 100.
            bb.limit(bb.position() + (maxBytes - written.element).toInt())
            while (bb.hasRemaining()) {
                channel.write(bb)
            }
            bb.limit(oldLimit)
            written.element += maxBytes - written.element
        } else {
            var localWritten = 0L
            while (bb.hasRemaining()) {
                localWritten += channel.write(bb)
            }
            written.element += localWritten // add local count to the shared total
        }
    }
}
