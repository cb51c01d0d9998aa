/*
 * Implements one-argument callbacks that write into a shared IntValueHolder, with the behaviour
 * chosen by variant. Variants 0, 1, 2, 6 and 8 cast the argument to PackedSize and store its low
 * 32 bits. Variants 3, 4, 7 and any other value keep the largest Int seen. Variant 5 ignores its
 * argument and returns a PackedOffset built from the stored value.
 */
package unnamed

class IntActionFunction(
    @JvmField val holder: IntValueHolder,
    @JvmField val variant: Int,
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        when (variant) {
            0 -> {
                // The mask keeps only the low half of the packed Long and drops the upper 32 bits;
                // an argument that is not a PackedSize throws ClassCastException.
                val i = ((o as PackedSize).packedValue and 0xffffffffL).toInt()
                holder.intValue = i
                return Unit
            }

            1 -> {
                val i = ((o as PackedSize).packedValue and 0xffffffffL).toInt()
                holder.intValue = i
                return Unit
            }

            2 -> {
                val i = ((o as PackedSize).packedValue and 0xffffffffL).toInt()
                holder.intValue = i
                return Unit
            }

            3 -> {
                val intValue = o as Int
                // The comparison is strict: with a stored 5, an input of 8 stores 8, while 5 or 3
                // leaves 5.
                if (intValue > holder.intValue) {
                    holder.intValue = intValue
                }
                return Unit
            }

            4 -> {
                val intValue = o as Int
                if (intValue > holder.intValue) {
                    holder.intValue = intValue
                }
                return Unit
            }

            5 -> {
                // Offset of x = 0 and y = minus half the stored value
                val l = (0L shl 32) or ((-holder.intValue / 2).toLong() and 0xffffffffL)
                return PackedOffset(l)
            }

            6 -> {
                val i = ((o as PackedSize).packedValue and 0xffffffffL).toInt()
                holder.intValue = i
                return Unit
            }

            7 -> {
                val intValue = o as Int
                if (intValue > holder.intValue) {
                    holder.intValue = intValue
                }
                return Unit
            }

            8 -> {
                val i = ((o as PackedSize).packedValue and 0xffffffffL).toInt()
                holder.intValue = i
                return Unit
            }

            else -> {
                val intValue = o as Int
                if (intValue > holder.intValue) {
                    holder.intValue = intValue
                }
                return Unit
            }
        }
    }
}
