/*
 * Acts as a Density whose density and font scale are read from the wrapped node. updateEntry
 * records a float per IndexedLambda in a cache that is created lazily and stored back on the node.
 */
package unnamed

import androidx.compose.ui.node.j

class LayoutNodeDelegate(
    val node: j
) : Density {

    var applyFloatChange = false
    var minSize = 9223372034707292159L
    var lastSize = 0L

    override fun density(): Float = node.d()
    override fun fontScale(): Float = node.q0()

    /**
     * A new block is appended with flag 3, and the parallel arrays double when full, for example
     * from 4 to 8. A changed value is stored with flag 1. An equal value whose flag is 2 resets
     * that flag to 0; otherwise nothing changes.
     */
    fun updateEntry(block: IndexedLambda, value: Float) {
        val cache = node.m ?: MutationBatchCache().also {
            node.m = it
        }
        val index = cache.blocks.indexOf(block)

        if (index < 0) {
            val count = cache.count
            if (count == cache.blocks.size) {
                val newSize = count * 2
                cache.blocks = cache.blocks.copyOf(newSize)
                cache.values = cache.values.copyOf(newSize)
                cache.flags = cache.flags.copyOf(newSize)
            }
            cache.blocks[count] = block
            cache.flags[count] = 3
            cache.values[count] = value
            cache.count++

        } else if (cache.values[index] != value) {
            cache.values[index] = value
            cache.flags[index] = 1

        } else if (cache.flags[index] == 2.toByte()) {
            cache.flags[index] = 0
        }
    }

}
