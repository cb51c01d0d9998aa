/*
 * Keeps a lock-guarded stack of released char arrays for reuse and tracks their total length in
 * charCount so the pool stays below ArrayPoolLimits.MAX_CHARS; acquire pops the newest array or
 * allocates one.
 */
package unnamed

abstract class CharArrayPool(
    arraySize: Int
) {
    @JvmField
    val arrays = ArrayDeque<CharArray>()

    @JvmField
    var charCount = 0

    open fun release(array: CharArray) {
        synchronized(this) {
            // An array that would bring the total to the limit or past it is not pooled.
            if (charCount + array.size < ArrayPoolLimits.MAX_CHARS) {
                charCount += array.size
                arrays.addLast(array)
            }
        }
    }

    open fun acquire(arraySize: Int): CharArray {
        val array = synchronized(this) {
            arrays.removeLastOrNull()?.also {
                charCount -= it.size
            }
        }

        return array ?: CharArray(arraySize)
    }
}
