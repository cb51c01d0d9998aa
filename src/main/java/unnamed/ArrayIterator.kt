/*
 * Iterates one of nine sources picked by a kind code fixed in the private constructor: an object
 * array, a byte, int, long or short array, a SerialDescriptor's elements, or an AT1, ze0 or v80
 * value. The field imeId is the cursor shared by hasNext and next. For kinds 0 and 4 to 8 it is an
 * index that counts up from 0. For kinds 2 and 3 it is a remaining count that counts down to 0.
 * For kind 1 it is the number of elements still to skip. Only next moves the cursor, except in
 * kind 1, where hasNext also consumes the skip.
 */
package unnamed

import java.util.NoSuchElementException
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Read-only iterator over one of several sources; the first constructor argument picks the kind.
 */
class ArrayIterator private constructor(
    private val isGrammarLibAvailable: Int,
    private val listener: Any
) : Iterator<Any?> {
    private var imeId: Int = 0

    constructor(properties: Array<out Any?>) : this(0, properties) {
        this.imeId = 0
    }

    constructor(properties: ByteArray) : this(5, properties)

    constructor(imeId: IntArray) : this(6, imeId)

    constructor(properties: LongArray) : this(7, properties)

    constructor(isGrammarLibAvailable: ShortArray) : this(8, isGrammarLibAvailable)

    constructor(properties: AT1) : this(4, properties)

    constructor(properties: SerialDescriptor) : this(2, properties) {
        // Starting at elementsCount makes the first next call read g(count - count), which is
        // element 0.
        this.imeId = properties.elementsCount
    }

    constructor(properties: ze0) : this(3, properties) {
        // Starting at c makes the first next call read e[c - c], which is e[0].
        this.imeId = properties.c
    }

    // Skips the first b elements of the wrapped sequence before yielding any
    constructor(properties: v80<*>) : this(1, properties.a.iterator()) {
        this.imeId = properties.b
    }

    override fun hasNext(): Boolean {
        val u1: Boolean
        when (this.isGrammarLibAvailable) {
            0 -> u1 = this.imeId < (this.listener as Array<*>).size

            1 -> {
                val iter = listener as Iterator<*>
                // The skip runs lazily, and at most once in total, because imeId drops to 0. For
                // example, with b = 2 over [x, y, z], x and y are discarded and hasNext then
                // reports z.
                while (this.imeId > 0 && iter.hasNext()) {
                    iter.next()
                    this.imeId--
                }
                return iter.hasNext()
            }

            2 -> u1 = this.imeId > 0
            3 -> u1 = this.imeId > 0
            // The bound is read again from f() on every call rather than fixed at construction.
            4 -> u1 = this.imeId < (this.listener as AT1).f()
            5 -> return this.imeId < (this.listener as ByteArray).size
            6 -> return this.imeId < (this.listener as IntArray).size
            7 -> return this.imeId < (this.listener as LongArray).size
            else -> return this.imeId < (this.listener as ShortArray).size
        }
        return u1
    }

    override fun next(): Any? {
        val u1: Any
        val u12: Any
        val u13: Any
        val x1: Any
        when (this.isGrammarLibAvailable) {
            0 -> {
                try {
                    val array = listener as Array<*>
                    val index = imeId
                    // The index is advanced before the array access, so the catch block below must
                    // undo the advance when the access fails.
                    imeId = index + 1 // Increment index first
                    return array[index]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // Rolls the cursor back, so repeated calls past the end leave imeId at the
                    // array's size instead of growing it.
                    this.imeId--
                    throw NoSuchElementException(e.message)
                }
            }

            1 -> {
                val iter = listener as Iterator<*>
                while (this.imeId > 0 && iter.hasNext()) {
                    iter.next()
                    this.imeId--
                }
                // Repeats the skip, so calling next without a prior hasNext still discards the
                // first b elements.
                return iter.next()
            }

            2 -> {
                val list2 = listener as SerialDescriptor
                val elementsCount = list2.elementsCount
                // Post-decrement turns the countdown into ascending indices. With 3 elements,
                // imeId goes 3→2→1→0 while the calls read g(0), g(1) and g(2).
                val indexNormal = this.imeId--
                return list2.g(elementsCount - indexNormal)
            }

            3 -> {
                val array = listener as ze0
                val indexNormal = this.imeId--
                return array.e[array.c - indexNormal]
            }

            4 -> {
                val list = listener as AT1
                // Reads g at the current index, then advances; no bound is checked on this path.
                val indexNormal = this.imeId++
                return list.g(indexNormal)
            }

            5 -> {
                val array = listener as ByteArray
                // The primitive kinds check the bound themselves and throw NoSuchElementException
                // carrying the cursor value; otherwise they return ob2's result for the element.
                if (this.imeId < array.size) u1 = ob2(array[this.imeId++])
                else throw NoSuchElementException(this.imeId.toString())
                return u1
            }

            6 -> {
                val array = listener as IntArray
                if (this.imeId < array.size) u12 = wb2(array[this.imeId++])
                else throw NoSuchElementException(this.imeId.toString())
                return u12
            }

            7 -> {
                val array = listener as LongArray
                if (this.imeId < array.size) u13 = Cb2(array[this.imeId++])
                else throw NoSuchElementException(this.imeId.toString())
                return u13
            }

            else -> {
                val array = listener as ShortArray
                if (this.imeId < array.size) x1 = Nb2(array[this.imeId++])
                else throw NoSuchElementException(this.imeId.toString())
                return x1
            }
        }
    }
}
