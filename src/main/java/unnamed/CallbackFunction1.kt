/*
 * Single function object whose invoke dispatches on mode and casts its argument and captured value
 * to the types that branch needs. intValue acts as a cursor offset, a start index, a key or an
 * item index, depending on the branch. The object holds only its three constructor values, so one
 * instance can be invoked repeatedly. A cast throws ClassCastException when the argument or the
 * captured value does not match the branch.
 */
package unnamed

/**
 * Shared callback whose behaviour is chosen by [mode]:
 * 0 - commits text into an edit buffer and moves the cursor,
 * 1 - schedules prefetching of items following [intValue],
 * 2 - unmasks the bytes of a source with a 4-byte key,
 * 3 - inserts a collection into a list at [intValue],
 * else - publishes the item found at [intValue].
 */
class CallbackFunction : (Any?) -> Any? {
    val mode: Int
    val intValue: Int
    val captured: Any?

    constructor(intValue: Int, captured: Any?, mode: Int) {
        this.mode = mode
        this.intValue = intValue
        this.captured = captured
    }

    /**
     * Sets the same fields as the other constructor; the two differ only in the order of captured
     * and intValue in the parameter list.
     */
    constructor(captured: Any?, intValue: Int, mode: Int) {
        this.mode = mode
        this.captured = captured
        this.intValue = intValue
    }

    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val editBuffer = o as EditBuffer
                val composition = editBuffer.composition
                val replacementText = captured as String
                if (composition != null) {
                    // Replace range
                    val range = composition.packedValue
                    BufferEdits.replace(
                        editBuffer,
                        (range shr 32).toInt(),
                        (range and 0xffffffffL).toInt(),
                        replacementText
                    )
                } else {
                    // Replace the current selection
                    BufferEdits.replace(
                        editBuffer,
                        TextSpan.start(editBuffer.selection),
                        TextSpan.end(editBuffer.selection),
                        replacementText
                    )
                }
                // Move cursor relative to the inserted text
                val start = TextSpan.start(editBuffer.selection)
                val offset = intValue
                // A positive offset lands offset-1 past the selection start; otherwise the cursor
                // moves back by the text length. With start 10, offset 1 gives 10, while offset 0
                // with text "abc" gives 7. The result then goes to clampIndex with bounds 0 and
                // the buffer length.
                val newCursorPosition = ExtensionUtils.clampIndex(
                    if (offset > 0) start + offset - 1 else start + offset - replacementText.length,
                    0,
                    editBuffer.text.length()
                )
                editBuffer.setSelection(SegmentMath.span(newCursorPosition, newCursorPosition))
                return Unit
            }
            1 -> {
                val scope = o as PrefetchScope
                val state = (captured as androidx.compose.foundation.lazy.b).a
                val snapshot = SnapshotHelper.currentSnapshot()
                val observer = snapshot?.readObserver()
                SnapshotHelper.restoreObservable(snapshot, SnapshotHelper.enterNonObservable(snapshot), observer)
                var count = scope.count
                // -1 means no explicit count was requested
                if (count == -1) {
                    // With intValue 5 and no explicit count, indices 5 and 6 are scheduled; a
                    // count of 0 schedules nothing.
                    count = 2
                }
                for (i in 0 until count) {
                    scope.schedule(intValue + i)
                }
                return Unit
            }
            2 -> {
                val mask = o as ByteArray
                val key = intValue
                // The key's bytes fill the first four slots high byte first, so the array needs at
                // least four entries; key 0x01020304 yields 01 02 03 04.
                mask[0] = (key shr 24).toByte()
                mask[1] = (key shr 16).toByte()
                mask[2] = (key shr 8).toByte()
                mask[3] = key.toByte()
                val sink = ByteSink()
                val source = captured as ByteSource
                val size = ByteSources.remaining(source).toInt()
                for (i in 0 until size) {
                    // Byte i is XORed with mask[i % 4], so the key repeats every four bytes; the
                    // source is read once per remaining byte and the filled sink is returned.
                    sink.writeByte((source.readByte().toInt() xor mask[i % 4].toInt()).toByte())
                }
                return sink
            }
            3 -> {
                // Returns the Boolean from addAll; an intValue outside 0..size makes the list
                // throw IndexOutOfBoundsException.
                @Suppress("UNCHECKED_CAST")
                return (o as MutableList<Any?>).addAll(intValue, captured as Collection<Any?>)
            }
            else -> {
                val lookup = o as ItemLookup
                val item = lookup.itemAt(intValue)
                (captured as ObservableValue).update(item.value)
                return Unit
            }
        }
    }
}
