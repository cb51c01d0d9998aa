/*
 * Pairs a channel with a job and hands that job out as the holder's job element.
 */
package unnamed

class ChannelJobHolder(@JvmField val channel: io.ktor.utils.io.a, @JvmField val job: WindowLayoutListener) : JobProvider {
    override fun getJob(): JobElement {
        return job
    }
}
