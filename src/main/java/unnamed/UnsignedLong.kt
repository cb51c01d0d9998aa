/*
 * Wraps a Long read as an unsigned 64-bit value, ordered and printed as unsigned.
 */
package unnamed

inline class UnsignedLong(@PublishedApi internal val data: Long) : Comparable<UnsignedLong> {

  companion object {

    private const val TEN_DECIMAL = 10L
  }

  override fun compareTo(other: UnsignedLong): Int = (data xor Long.MIN_VALUE).compareTo(other.data xor Long.MIN_VALUE)

  override fun toString(): String = when {
    // Values above Long.MAX_VALUE: divide by ten without the sign bit
    data < 0 -> {
      // Halving first keeps the division unsigned. For data -1 (18446744073709551615), the
      // quotient estimate is 1844674407370955160 with a remainder of 15, which adjusts to
      // 1844674407370955161 and 5.
      val quotient = ((data ushr 1) / TEN_DECIMAL) shl 1
      val remainder = data - quotient * TEN_DECIMAL
      val fixedQuotient = if (remainder >= TEN_DECIMAL) quotient + 1 else quotient
      val fixedRemainder = if (remainder >= TEN_DECIMAL) remainder - TEN_DECIMAL else remainder
      "$fixedQuotient$fixedRemainder"
    }
    else -> data.toString()
  }
}
