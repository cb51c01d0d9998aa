/*
 * Writes each integer type as the unsigned reading of the same bits, so a byte of -1 becomes 255
 * and an int of -1 becomes 4294967295. `quoted` decides whether the text goes through
 * `writeQuotedString` or `writeRawString`.
 */
package unnamed

/**
 * Writes numbers as unsigned values, quoted when [quoted] is set.
 */
class NumberWriter(writer: TargetChangeHolder, @JvmField val quoted: Boolean) : TaggedDelegate(writer) {

    /**
     * For a byte of -128, the output is 128, wrapped in quotes only when `quoted` is set.
     */
    override fun writeByte(value: Byte) {
        if (quoted) {
            writeQuotedString(value.toUByte().toString())
            return
        }
        writeRawString(value.toUByte().toString())
    }

    override fun writeInt(value: Int) {
        if (quoted) {
            writeQuotedString(value.toUInt().toString())
            return
        }
        writeRawString(value.toUInt().toString())
    }

    override fun writeLong(value: Long) {
        if (quoted) {
            writeQuotedString(value.toULong().toString())
            return
        }
        writeRawString(value.toULong().toString())
    }

    /**
     * For a short of -1, the output is 65535.
     */
    override fun writeShort(value: Short) {
        if (quoted) {
            writeQuotedString(value.toUShort().toString())
            return
        }
        writeRawString(value.toUShort().toString())
    }
}
