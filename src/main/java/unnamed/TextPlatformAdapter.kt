/*
 * Gathers many unrelated platform callbacks in one open class. It builds typefaces, copies a GIF
 * decoder's raw bytes, caps stack traces, packs four small integers into a long, and turns Android
 * key events into Compose text-editing commands. Most listener methods are empty, the subtitle
 * factory methods report no usable parser, and the collection methods always answer empty. The
 * typeface interface methods both end in the companion's createTypeface, so typeface rules live in
 * one place. mapKeyEvent is the largest part; it tries four groups of bindings in a fixed order
 * and returns the first match.
 */
package unnamed

import android.graphics.Typeface
import android.view.KeyEvent
import androidx.compose.foundation.text.KeyCommand
import androidx.media3.common.Format
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

open class TextPlatformAdapter :
    TypefaceFactory,
    BufferTranscoder,
    ProviderFactory,
    StackTraceTrimmer,
    ItemFilter,
    ItemCollection,
    ProgressListener,
    SubtitleParserFactory,
    NameProvider,
    CloseListener,
    zzu {
    companion object {
        @JvmField
        var instance: TextPlatformAdapter? = null

        // Packs four 15-bit values into one long; the sign bit marks the value as packed.
        @JvmStatic
        fun pack15(
            a: Int,
            b: Int,
            c: Int,
            d: Int,
        ): Long =
            (
                (a.toLong() and 0x7FFFL) or
                    ((b.toLong() and 0x7FFFL) shl 15) or
                    ((c.toLong() and 0x7FFFL) shl 30) or
                    ((d.toLong() and 0x7FFFL) shl 45)
            ) or ((-9223372036854775807L - 1))

        /**
         * Reads slot index (0 to 3) of a value built by pack15 by shifting right 15 bits per slot
         * and keeping the low 15 bits. For example, pack15(1, 2, 0, 0) stores 1 or (2 shl 15) =
         * 65537 plus the sign bit, and unpack15(1, it) returns 2.
         */
        @JvmStatic
        fun unpack15(
            index: Int,
            packed: Long,
        ): Int {
            val version = PackedIntsState.version
            // The sign bit at position 63 lies outside every slot, so it never leaks into a
            // result. Inputs to pack15 outside 0 to 32767 come back cut to their low 15 bits, so
            // 32768 reads back as 0 and -1 as 32767.
            return ((packed shr (index * 15)).toInt() and 0x7FFF)
        }

        /**
         * Returns the shared default typeface only when style is 0, the weight is normal and no
         * family name is given. Any other combination builds a new typeface from the weight's
         * numeric value, and it is italic only when style is 1.
         */
        @JvmStatic
        fun createTypeface(
            familyName: String?,
            weight: FontWeightValue,
            style: Int,
        ): Typeface =
            if (style == 0 && weight == FontWeightValue.normal && familyName.isNullOrEmpty()) {
                Typeface.DEFAULT
            } else {
                // The base is the default typeface when familyName is null and otherwise that
                // family in normal style. Weight and italic come only from this three-argument
                // create, which needs API level 28 or higher.
                Typeface.create(if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0), weight.weight, style == 1)
            }
    }

    /**
     * This and the other listener callbacks here (onReset, onRangeChanged, onNamedLong, checkItem)
     * do nothing with their arguments.
     */
    override fun onNamedInt(
        newText: Int,
        oldText: Int, length: Int, jobInfo: Boolean,
    ) {
    }

    override fun onReset() {
    }

    /**
     * Reports level 1 for every format, while supportsFormat answers false and createParser always
     * throws.
     */
    override fun getSupportLevel(
        format: Format,
    ): Int = 1

    /**
     * Only the source's name is used; createTypeface decides how name, weight and style combine.
     */
    override fun createTypefaceFromSource(
        typefaceSource: FontFamilyName,
        weight: FontWeightValue,
        style: Int,
    ): Typeface =
        createTypeface(typefaceSource.name, weight, style)

    override fun onRangeChanged(
        minimum: Int,
        maximum: Int,
        current: Int,
        progress: Int,
    ) {
    }

    /**
     * Passes a null family, so style 0 with normal weight yields Typeface.DEFAULT and any other
     * combination yields a weighted or italic form of the default.
     */
    override fun createDefaultTypeface(
        style: Int,
        fontWeight: FontWeightValue,
    ): Typeface =
        createTypeface(null, fontWeight, style)

    /**
     * Fails for every format, in line with supportsFormat returning false.
     */
    override fun createParser(
        format: Format,
    ): TextSubtitleParser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun getDisplayName(): String? = null

    /**
     * Copies the raw data of the GIF decoder behind the resource into a byte-array resource. The
     * resource must hold an AnimatedGif whose frame loader is a GifFrameSource, or the casts throw
     * ClassCastException.
     */
    override fun copyBuffer(
        toProcess: TranscodeResource,
        sharedState: TranscodeOptions,
    ): TranscodeResource {
        val buffer: ByteBuffer = ((toProcess.get() as AnimatedGif).state.frameLoader as GifFrameSource).decoder.rawData.asReadOnlyBuffer()
        val bufferRef: AtomicReference<*> = ByteBufferHelper.bufferRef
        // Describes the backing array only for a writable buffer that has one; every other buffer
        // gives null and takes the copying path.
        val arrayView: ArrayView? =
            if (!buffer.isReadOnly && buffer.hasArray()) {
                val bytes = buffer.array()
                val arrayOffset = buffer.arrayOffset()
                val limit = buffer.limit()
                ArrayView(bytes, arrayOffset, limit)
            } else {
                null
            }
        val bytes: ByteArray
        // The backing array is handed over without copying only when the view spans all of it,
        // with offset 0 and limit equal to the array length.
        if (arrayView != null && arrayView.offset == 0 && arrayView.limit == arrayView.data.size) {
            bytes = buffer.array()
        } else {
            val copy = buffer.asReadOnlyBuffer()
            // The copy is sized by limit and read from position 0, so a limit of 1000 yields 1000
            // bytes even if the source's position was 300.
            bytes = ByteArray(copy.limit())
            (copy as Buffer).position(0)
            copy.get(bytes)
        }
        return ByteArrayResource(bytes)
    }

    /**
     * Always true, because emptyCollection returns the shared empty list.
     */
    override fun isEmpty(): Boolean = emptyCollection().isEmpty()

    override fun supportsFormat(
        format: Format,
    ): Boolean = false

    /**
     * Looks up DependencyComponent in the provider and wraps the result; a failing lookup is not
     * caught here.
     */
    override fun createFromProvider(
        provider: ComponentHolder,
    ): Any = ComponentProviderWrapper(provider.lookup(DependencyComponent::class.java))

    override fun onNamedLong(
        value: Long,
        text: String?,
    ) {
    }

    // Keeps the first and the last 512 frames of an overly long stack trace.
    override fun trimStackTrace(
        elements: Array<StackTraceElement?>,
    ): Array<StackTraceElement?> {
        // With 1024 or fewer elements, the same array is returned, not a copy.
        if (elements.size <= 1024) {
            return elements
        }
        // For 1500 elements the result holds indices 0 to 511 followed by 988 to 1499, with
        // nothing marking the dropped middle.
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    override fun checkItem(
        item: TrackedItem,
    ) {
    }

    /**
     * The shared list is immutable, so any attempt to add through it throws
     * UnsupportedOperationException.
     */
    override fun emptyCollection(): Collection<*> = Collections.EMPTY_LIST

    /**
     * A plain type check; null and ordinary strings give false.
     */
    fun isStyledText(
        text: CharSequence?,
    ): Boolean =
        text is StyledCharSequence

    /**
     * Returns null when no binding matches. Each pass rereads the modifier mask and the key,
     * compares the mask for exact equality, and returns its first non-null result, so an earlier
     * pass shadows any later binding for the same key and mask.
     */
    fun mapKeyEvent(
        keyEvent: KeyEvent,
    ): KeyCommand? {
        // Line-wise navigation
        val modifiers = FontCache.modifierMask(keyEvent)
        // Only an exact match with shiftMetaMask enters this branch; any extra modifier bit sends
        // the event past it.
        val shiftMetaMask = ModifierMasks.shiftMetaMask
        var command: KeyCommand? = null
        // The shiftMetaMask branch gives the selecting forms of the mask 1 moves, and Backspace
        // has a binding only under mask 1.
        if (modifiers == shiftMetaMask) {
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            command =
                when {
                    KeyCodes.isSame(key, KeyCodes.DirectionLeft) -> KeyCommand.SELECT_LINE_LEFT
                    KeyCodes.isSame(key, KeyCodes.DirectionRight) -> KeyCommand.SELECT_LINE_RIGHT
                    KeyCodes.isSame(key, KeyCodes.DirectionUp) -> KeyCommand.SELECT_HOME
                    KeyCodes.isSame(key, KeyCodes.DirectionDown) -> KeyCommand.SELECT_END
                    else -> null
                }
        } else if (modifiers == 1) {
            // Example: Up with mask 1, when 1 differs from shiftMetaMask, returns HOME here before
            // the later passes run.
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            command =
                when {
                    KeyCodes.isSame(key, KeyCodes.DirectionLeft) -> KeyCommand.LINE_LEFT
                    KeyCodes.isSame(key, KeyCodes.DirectionRight) -> KeyCommand.LINE_RIGHT
                    KeyCodes.isSame(key, KeyCodes.DirectionUp) -> KeyCommand.HOME
                    KeyCodes.isSame(key, KeyCodes.DirectionDown) -> KeyCommand.END
                    KeyCodes.isSame(key, KeyCodes.Backspace) -> KeyCommand.DELETE_FROM_LINE_START
                    else -> null
                }
        }
        if (command != null) {
            return command
        }

        // Backspace and enter
        val editModifiers = FontCache.modifierMask(keyEvent)
        val editKey = SpacerComposables.keyFromCode(keyEvent.keyCode)
        val isBackspace = KeyCodes.isSame(editKey, KeyCodes.Backspace)
        val altMask = ModifierMasks.altMask
        // Backspace maps to DELETE_PREV_CHAR for masks 0, 8 and 12 and to DELETE_PREV_WORD for
        // masks 2 and 10. Any other mask gives null and lets later passes try.
        val editCommand: KeyCommand? =
            if (isBackspace) {
                if (editModifiers != 0 && editModifiers != 8) {
                    val shiftAltMask = ModifierMasks.shiftAltMask
                    if (editModifiers != 12) {
                        if (editModifiers == 2 || editModifiers == 10) {
                            KeyCommand.DELETE_PREV_WORD
                        } else {
                            null
                        }
                    } else {
                        KeyCommand.DELETE_PREV_CHAR
                    }
                } else {
                    KeyCommand.DELETE_PREV_CHAR
                }
            } else if ((KeyCodes.isSame(editKey, KeyCodes.Enter) || KeyCodes.isSame(editKey, KeyCodes.NumPadEnter)) &&
                (editModifiers == 0 || editModifiers == 8 || editModifiers == 2 || editModifiers == 10)
            ) {
                // Enter and numpad Enter give NEW_LINE only under masks 0, 8, 2 and 10; with any
                // other mask this pass gives null.
                KeyCommand.NEW_LINE
            } else {
                null
            }
        if (editCommand != null) {
            return editCommand
        }

        // Word and paragraph navigation
        val wordModifiers = FontCache.modifierMask(keyEvent)
        var wordCommand: KeyCommand? = null
        // Mask 10 gives the selecting forms of the mask 2 word and paragraph moves, and each arrow
        // and its numpad twin map alike.
        if (wordModifiers == 10) {
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            wordCommand =
                when {
                    KeyCodes.isSame(key, KeyCodes.DirectionLeft) || KeyCodes.isSame(key, KeyCodes.NumPadLeft) -> KeyCommand.SELECT_LEFT_WORD
                    KeyCodes.isSame(key, KeyCodes.DirectionRight) || KeyCodes.isSame(key, KeyCodes.NumPadRight) -> KeyCommand.SELECT_RIGHT_WORD
                    KeyCodes.isSame(key, KeyCodes.DirectionUp) || KeyCodes.isSame(key, KeyCodes.NumPadUp) -> KeyCommand.SELECT_PREV_PARAGRAPH
                    KeyCodes.isSame(key, KeyCodes.DirectionDown) || KeyCodes.isSame(key, KeyCodes.NumPadDown) -> KeyCommand.SELECT_NEXT_PARAGRAPH
                    else -> null
                }
        } else if (wordModifiers == 2) {
            // Example: Delete with mask 2 is neither Backspace nor Enter, so the edit pass yields
            // null and this branch returns DELETE_NEXT_WORD.
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            wordCommand =
                when {
                    KeyCodes.isSame(key, KeyCodes.DirectionLeft) || KeyCodes.isSame(key, KeyCodes.NumPadLeft) -> KeyCommand.LEFT_WORD
                    KeyCodes.isSame(key, KeyCodes.DirectionRight) || KeyCodes.isSame(key, KeyCodes.NumPadRight) -> KeyCommand.RIGHT_WORD
                    KeyCodes.isSame(key, KeyCodes.DirectionUp) || KeyCodes.isSame(key, KeyCodes.NumPadUp) -> KeyCommand.PREV_PARAGRAPH
                    KeyCodes.isSame(key, KeyCodes.DirectionDown) || KeyCodes.isSame(key, KeyCodes.NumPadDown) -> KeyCommand.NEXT_PARAGRAPH
                    KeyCodes.isSame(key, KeyCodes.LetterH) -> KeyCommand.DELETE_PREV_CHAR
                    KeyCodes.isSame(key, KeyCodes.Delete) -> KeyCommand.DELETE_NEXT_WORD
                    KeyCodes.isSame(key, KeyCodes.Backslash) -> KeyCommand.DESELECT
                    else -> null
                }
        } else if (wordModifiers == 8) {
            // Under mask 8 this pass binds only Home and End, with their numpad twins; other keys
            // go on to the common pass.
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            wordCommand =
                when {
                    KeyCodes.isSame(key, KeyCodes.MoveHome) || KeyCodes.isSame(key, KeyCodes.NumPadHome) -> KeyCommand.SELECT_LINE_START
                    KeyCodes.isSame(key, KeyCodes.MoveEnd) || KeyCodes.isSame(key, KeyCodes.NumPadEnd) -> KeyCommand.SELECT_LINE_END
                    else -> null
                }
        } else if (wordModifiers == 1 && KeyCodes.isSame(SpacerComposables.keyFromCode(keyEvent.keyCode), KeyCodes.Delete)) {
            // Delete is the only key this pass binds for mask 1.
            wordCommand = KeyCommand.DELETE_TO_LINE_END
        }
        if (wordCommand != null) {
            return wordCommand
        }

        // Common shortcuts and plain keys
        val commonModifiers = FontCache.modifierMask(keyEvent)
        // Mask 10 binds only Z here, to REDO, while Z with mask 2 gives UNDO and Y with mask 2
        // also gives REDO.
        if (commonModifiers == 10) {
            if (KeyCodes.isSame(SpacerComposables.keyFromCode(keyEvent.keyCode), KeyCodes.LetterZ)) {
                return KeyCommand.REDO
            }
        } else if (commonModifiers == 2) {
            // Insert and numpad Insert copy under mask 2 but paste under mask 8.
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            if (KeyCodes.isSame(key, KeyCodes.LetterC) || KeyCodes.isSame(key, KeyCodes.Insert) || KeyCodes.isSame(key, KeyCodes.NumPadInsert)) {
                return KeyCommand.COPY
            }
            if (KeyCodes.isSame(key, KeyCodes.LetterV)) {
                return KeyCommand.PASTE
            }
            if (KeyCodes.isSame(key, KeyCodes.LetterX)) {
                return KeyCommand.CUT
            }
            if (KeyCodes.isSame(key, KeyCodes.LetterA)) {
                return KeyCommand.SELECT_ALL
            }
            if (KeyCodes.isSame(key, KeyCodes.LetterY)) {
                return KeyCommand.REDO
            }
            if (KeyCodes.isSame(key, KeyCodes.LetterZ)) {
                return KeyCommand.UNDO
            }
        } else if (commonModifiers == 8) {
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            if (KeyCodes.isSame(key, KeyCodes.DirectionLeft) || KeyCodes.isSame(key, KeyCodes.NumPadLeft)) {
                return KeyCommand.SELECT_LEFT_CHAR
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionRight) || KeyCodes.isSame(key, KeyCodes.NumPadRight)) {
                return KeyCommand.SELECT_RIGHT_CHAR
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionUp) || KeyCodes.isSame(key, KeyCodes.NumPadUp)) {
                return KeyCommand.SELECT_UP
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionDown) || KeyCodes.isSame(key, KeyCodes.NumPadDown)) {
                return KeyCommand.SELECT_DOWN
            }
            if (KeyCodes.isSame(key, KeyCodes.PageUp) || KeyCodes.isSame(key, KeyCodes.NumPadPageUp)) {
                return KeyCommand.SELECT_PAGE_UP
            }
            if (KeyCodes.isSame(key, KeyCodes.PageDown) || KeyCodes.isSame(key, KeyCodes.NumPadPageDown)) {
                return KeyCommand.SELECT_PAGE_DOWN
            }
            if (KeyCodes.isSame(key, KeyCodes.MoveHome) || KeyCodes.isSame(key, KeyCodes.NumPadHome)) {
                return KeyCommand.SELECT_LINE_START
            }
            if (KeyCodes.isSame(key, KeyCodes.MoveEnd) || KeyCodes.isSame(key, KeyCodes.NumPadEnd)) {
                return KeyCommand.SELECT_LINE_END
            }
            if (KeyCodes.isSame(key, KeyCodes.Insert) || KeyCodes.isSame(key, KeyCodes.NumPadInsert)) {
                return KeyCommand.PASTE
            }
        } else if (commonModifiers == 0) {
            // Plain keys cover arrows, paging, Home and End, editing keys, and the dedicated
            // Paste, Cut, Copy and Tab keys.
            val key = SpacerComposables.keyFromCode(keyEvent.keyCode)
            if (KeyCodes.isSame(key, KeyCodes.DirectionLeft) || KeyCodes.isSame(key, KeyCodes.NumPadLeft)) {
                return KeyCommand.LEFT_CHAR
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionRight) || KeyCodes.isSame(key, KeyCodes.NumPadRight)) {
                return KeyCommand.RIGHT_CHAR
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionUp) || KeyCodes.isSame(key, KeyCodes.NumPadUp)) {
                return KeyCommand.UP
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionDown) || KeyCodes.isSame(key, KeyCodes.NumPadDown)) {
                return KeyCommand.DOWN
            }
            if (KeyCodes.isSame(key, KeyCodes.DirectionCenter)) {
                return KeyCommand.CENTER
            }
            if (KeyCodes.isSame(key, KeyCodes.PageUp) || KeyCodes.isSame(key, KeyCodes.NumPadPageUp)) {
                return KeyCommand.PAGE_UP
            }
            if (KeyCodes.isSame(key, KeyCodes.PageDown) || KeyCodes.isSame(key, KeyCodes.NumPadPageDown)) {
                return KeyCommand.PAGE_DOWN
            }
            if (KeyCodes.isSame(key, KeyCodes.MoveHome) || KeyCodes.isSame(key, KeyCodes.NumPadHome)) {
                return KeyCommand.LINE_START
            }
            if (KeyCodes.isSame(key, KeyCodes.MoveEnd) || KeyCodes.isSame(key, KeyCodes.NumPadEnd)) {
                return KeyCommand.LINE_END
            }
            if (KeyCodes.isSame(key, KeyCodes.Enter) || KeyCodes.isSame(key, KeyCodes.NumPadEnter)) {
                return KeyCommand.NEW_LINE
            }
            if (KeyCodes.isSame(key, KeyCodes.Backspace)) {
                return KeyCommand.DELETE_PREV_CHAR
            }
            if (KeyCodes.isSame(key, KeyCodes.Delete)) {
                return KeyCommand.DELETE_NEXT_CHAR
            }
            if (KeyCodes.isSame(key, KeyCodes.Paste)) {
                return KeyCommand.PASTE
            }
            if (KeyCodes.isSame(key, KeyCodes.Cut)) {
                return KeyCommand.CUT
            }
            if (KeyCodes.isSame(key, KeyCodes.Copy)) {
                return KeyCommand.COPY
            }
            if (KeyCodes.isSame(key, KeyCodes.Tab)) {
                return KeyCommand.TAB
            }
        }
        // Any unlisted mask, or a listed mask with an unbound key, ends with null.
        return null
    }

    /**
     * Rejects every input.
     */
    override fun test(
        responsePacket: Any?,
    ): Boolean = false

    /**
     * Casts the input to ValueHolder and returns its unwrapped value; null or any other type
     * throws.
     */
    override fun zza(
        source: Any?,
    ): Any? =
        (source as ValueHolder).unwrap()
}
