/*
 * Sends strings through the superclass writeQuotedString only when quoteStrings is set; otherwise
 * they go out through writeRawString.
 */
package unnamed

class QuotedStringWriter(writer: TargetChangeHolder, @JvmField val quoteStrings: Boolean) :
    TaggedDelegate(writer) {

    override fun writeQuotedString(value: String) {
        if (quoteStrings) {
            super.writeQuotedString(value)
            return
        }

        writeRawString(value)
    }
}
