/*
 * Keeps HeapNode objects in an array-backed binary min-heap where each node's index matches its
 * slot and its heap link points to this heap while it is stored. add appends and sifts up,
 * removeAt fills the hole with the last node and sifts it up or down, and swap rewrites both
 * indices. The size is read and changed only through SIZE_UPDATER.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * A binary min-heap of [HeapNode]s whose size is kept in an atomically updated field.
 * @see HeapNode
 */
open class MinHeap {
    @JvmField
    var nodes: Array<HeapNode?>? = null

    @Volatile
    private var `_size$volatile` = 0

    fun add(hf: HeapNode) {
        // add casts this to TaskHeap, so it throws ClassCastException on any other subclass.
        hf.setHeap(this as TaskHeap)
        // Allocation of the array if needed
        var a = nodes
        // Starts with 4 slots and doubles when full: a fifth add copies the 4 slots into an 8-slot
        // array.
        if (a == null) {
            a = arrayOfNulls(4)
            nodes = a
        } else if (SIZE_UPDATER[this] >= a.size) {
            a = a.copyOf(SIZE_UPDATER[this] * 2)
            nodes = a
        }
        a!![SIZE_UPDATER[this]] = hf
        hf.index = SIZE_UPDATER[this]
        SIZE_UPDATER[this]++
        siftUp(hf.index)
    }

    fun removeAt(index: Int): HeapNode {
        var i = index
        val a = checkNotNull(nodes)
        // Replace target with the last node & sift down
        SIZE_UPDATER[this]--
        if (i < SIZE_UPDATER[this]) {
            val i1 = SIZE_UPDATER[this]
            swap(i, i1)
            val j = (i - 1) / 2
            // The moved-in last node may belong higher or lower; e.g. removing slot 3 from
            // [1,5,2,6,7,3] moves 3 there, 3 beats parent 5, and the heap becomes [1,3,2,5,7].
            if (i > 0 && a[i]!!.compareTo(a[j]!!) < 0) {
                swap(i, j)
                siftUp(j)
            } else {
                while (true) {
                    val left = 2 * i + 1
                    if (left >= SIZE_UPDATER[this]) break
                    var minChild = left
                    val right = 2 * i + 2
                    if (right < SIZE_UPDATER[this] && a[right]!!.compareTo(a[left]!!) < 0) {
                        minChild = right
                    }
                    if (a[i]!!.compareTo(a[minChild]!!) <= 0) break
                    swap(i, minChild)
                    i = minChild
                }
            }
        }
        // Detach element
        val result = a[SIZE_UPDATER[this]]!!
        result.setHeap(null)
        result.index = -1
        a[SIZE_UPDATER[this]] = null
        return result
    }

    fun siftUp(index: Int) {
        var i = index
        val a = checkNotNull(nodes)
        while (i > 0) {
            val j = (i - 1) / 2
            if (a[j]!!.compareTo(a[i]!!) <= 0) break
            swap(i, j)
            i = j
        }
    }

    fun swap(i: Int, j: Int) {
        val a = checkNotNull(nodes)
        val tmp = a[i]!!
        a[i] = a[j]
        a[j] = tmp
        a[i]!!.index = i
        a[j]!!.index = j
    }

    companion object {
        /**
         * The updater finds the field by its name, so renaming _size$volatile breaks class
         * initialization.
         */
        @JvmField
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<MinHeap> =
            AtomicIntegerFieldUpdater.newUpdater(MinHeap::class.java, "_size\$volatile")
    }
}
