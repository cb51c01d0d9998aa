/*
 * Abstract holder whose companion initializer reads SequenceDefaults.START, builds a list of
 * minute marks and a list of twelve clock hours, and converts the hours into an int array in the
 * 12..23 range.
 */
package unnamed

import java.util.Arrays

abstract class SequenceConstants {
    companion object {
        const val BASE_INDEX = 0

        init {
            var index = 0
            SequenceDefaults.START
            IntLists.of(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55)
            val hours = IntLists.of(12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
            val count = hours.size
            var values = if (count == 0) EmptyArrays.INTS else IntArray(count)
            val source = hours.content
            var length = 0
            // Maps each clock hour onto the range 12..23, growing the array as needed.
            while (index < count) {
                // For example, 12 % 12 + 12 gives 12 and 1 % 12 + 12 gives 13, so the hours 12,
                // 1..11 become 12..23.
                val value = source[index] % 12 + 12
                val newLength = length + 1
                if (values.size < newLength) {
                    // Growth is by half, for example from 4 to 6. Since the array starts with
                    // count slots, this branch does not run for these twelve hours.
                    values = Arrays.copyOf(values, Math.max(newLength, values.size * 3 / 2))
                }
                values[length] = value
                index++
                length = newLength
            }
        }
    }
}
