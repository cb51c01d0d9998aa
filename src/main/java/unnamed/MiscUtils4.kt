/*
 * Gathers unrelated static helpers in a companion object, around an abstract base whose subclasses
 * must implement onUpdate and may override the no-op onHidden. Name rendering is a chain:
 * appendName walks the pairs of a name component, appendAttribute writes type=value, encodeValue
 * builds the escaped value, and toDisplayString reuses encodeValue to produce a normalized form.
 * The other helpers size a thread pool, convert time with saturation, throw formatted assertion
 * failures, test a key-event flag, walk a group cursor and switch window layout flags by API
 * level.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.view.Window
import java.io.IOException
import java.util.Hashtable
import java.util.NoSuchElementException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min

abstract class MiscUtils4 {
    companion object {

        /**
         * Pool size is processors − 1, clamped to 2..4: 1 CPU gives 0, raised to 2; 4 CPUs give 3;
         * 8 CPUs give 7, lowered to 4.
         */
        fun newThreadPool(factoryFlag: Boolean): ExecutorService {
            return Executors.newFixedThreadPool(
                max(
                    2,
                    min(Runtime.getRuntime().availableProcessors() - 1, 4)
                ),
                PoolThreadFactory(factoryFlag)
            );
        }

        /**
         * Appends the type/value pairs of the given name component to a StringBuffer.
         * Each pair is appended in the form `(type)=(value)`.
         *
         * If there are several pairs, they are joined by the `'+'` character.
         *
         * @param buf
         * a StringBuffer to which the string representation of the given
         * name component is appended.
         *
         * @param rdn
         * the name component
         *
         * @param oidToNameMap
         * A map from attribute types to display names.
         *
         */
        fun appendName(
            buf: StringBuffer,
            rdn: NameComponent,
            oidToNameMap: Hashtable<*, *>
        ) {
            // The count comes from attributes.items, but the loop walks pairs(). With zero or one
            // attribute only firstPair() is used, and nothing is appended when it is null.
            val numAttrs = rdn.attributes.items.size

            if (numAttrs > 1) {
                val avpairs = rdn.pairs()
                // The flag puts '+' before every pair except the first, giving e.g. A=1+B=2.
                var firstAttr = true
                for (i in avpairs.indices) {
                    if (firstAttr) {
                        firstAttr = false
                    } else {
                        buf.append('+')
                    }
                    appendAttribute(buf, avpairs[i], oidToNameMap)
                }
            } else if (rdn.firstPair() != null) {
                appendAttribute(buf, rdn.firstPair(), oidToNameMap)
            }
        }

        /**
         * Appends a single type/value pair to a StringBuffer in the form
         * `(type)=(value)`, using the display name of the type when the map has one.
         *
         * @param buf
         * a StringBuffer to which the string representation of the given
         * pair is appended.
         *
         * @param avp
         * the type/value pair
         *
         * @param oidToNameMap
         * A map from attribute types to display names.
         *
         */
        fun appendAttribute(
            buf: StringBuffer,
            avp: TypeValuePair,
            oidToNameMap: Hashtable<*, *>
        ) {
            // A missing or null map entry falls back to the type's id. A non-String value in the
            // map makes the cast throw ClassCastException.
            val name = oidToNameMap.get(avp.type) as String?
            buf.append(name ?: avp.type.id)
            buf.append('=')
            buf.append(encodeValue(avp.value))
        }

        fun encodeValue(g: EncodableValue): String {
            val buffer = StringBuffer()

            // Text values, other than UniversalStringValue, are written as text. Every other value
            // becomes '#' followed by the hex of its encoded form, and text starting with '#' gets
            // a backslash so it cannot be read as that hex form.
            if (g is StringValue && g !is UniversalStringValue) {
                val s: String = (g as StringValue).text()
                if (s.isNotEmpty() && s[0] == '#') {
                    buffer.append('\\') // escape '#'
                }
                buffer.append(s)
            } else {
                try {
                    buffer.append('#')
                    val bytes = g.toPrimitive().encode()
                    buffer.append(HexDecoder.encode(0, bytes.size, bytes))
                } catch (e: IOException) {
                    throw IllegalArgumentException("Other value has no encoded form")
                }
            }

            var index = 0
            var end = buffer.length

            // Skip the "\#" prefix added above so its backslash is not escaped a second time.
            if (end >= 2 && buffer[0] == '\\' && buffer[1] == '#') {
                index += 2
            }

            // Each special character gets a backslash in front. end grows by one per insert, and
            // index jumps two to pass the escaped character, e.g. a,b becomes a\,b.
            while (index != end) {
                if (buffer[index] == ',' || buffer[index] == '"' ||
                    buffer[index] == '\\' || buffer[index] == '+' ||
                    buffer[index] == '=' ||
                    buffer[index] == '<' || buffer[index] == '>' ||
                    buffer[index] == ';'
                ) {
                    buffer.insert(index, "\\")
                    end += 1
                    index += 2
                } else {
                    index += 1
                }
            }

            // Leading spaces are escaped one by one, and index is left just past them, so the
            // trailing loop below cannot reach back into them.
            if (buffer.length > 0) {
                index = 0
                while (buffer.length > index && buffer[index] == ' ') {
                    buffer.insert(index, "\\")
                    index += 2
                }
            }

            // Walks back over trailing spaces, inserting a backslash before each. For "x" followed
            // by two spaces, the result is x, backslash, space, backslash, space.
            var last = buffer.length - 1
            while (last >= index && buffer[last] == ' ') {
                buffer.insert(last, '\\')
                last--
            }

            return buffer.toString()
        }

        /**
         * Starts from the escaped form. A '#' hex value is decoded and replaced by its text when
         * it is a StringValue. The result is then normalized, escaped spaces are stripped from
         * both ends, and runs of spaces are collapsed.
         */
        fun toDisplayString(g: EncodableValue): String {
            var string = encodeValue(g)

            if (string.length > 0 && string[0] == '#') {
                val innerValue = try {
                    // Decoding failures surface as IllegalStateException with the cause text in
                    // the message.
                    PrimitiveValue.fromBytes(HexDecoder.decode(string.length - 1, string))
                } catch (e: IOException) {
                    throw IllegalStateException("unknown encoding in name: " + e)
                }

                if (innerValue is StringValue) {
                    string = innerValue.text()
                }
            }

            var tmp = StringNormalizer.normalize(string)
            val length = tmp.length
            // Fewer than two characters cannot hold a backslash-space pair, so nothing remains to
            // strip.
            if (length < 2) {
                return tmp
            }

            // Drop escaped spaces at both ends
            val lastIndex = length - 1
            var start = 0
            // start < lastIndex keeps start + 1 in range, and each match skips one backslash-space
            // pair from the front.
            while (start < lastIndex && tmp[start] == '\\' && tmp[start + 1] == ' ') {
                start += 2
            }

            var end = lastIndex
            // end > start + 1 stops the back scan before it overlaps the front pairs. For "ab\ "
            // end drops from 3 to 1, leaving "ab".
            while (end > start + 1 && tmp[end - 1] == '\\' && tmp[end] == ' ') {
                end -= 2
            }

            if (start > 0 || end < lastIndex) {
                tmp = tmp.substring(start, end + 1)
            }

            // Fast path: with no double space there is nothing to collapse.
            if (tmp.indexOf("  ") < 0) {
                return tmp
            }

            // Collapse runs of spaces into one
            val out = StringBuffer()
            // A character is dropped only when it and the last kept character are both spaces, so
            // "a   b" becomes "a b".
            var lastChar = tmp[0]
            out.append(lastChar)
            for (index in 1 until tmp.length) {
                val currentChar = tmp[index]
                if (lastChar != ' ' || currentChar != ' ') {
                    out.append(currentChar)
                    lastChar = currentChar
                }
            }
            return out.toString()
        }

        /**
         * Non-positive input gives 0. Inputs at or above MAX_VALUE / 1,000,000 saturate to
         * MAX_VALUE instead of overflowing, and the rest are multiplied by 1,000,000, e.g. 3 gives
         * 3,000,000.
         */
        fun secondsToNanos(t: Long): Long {
            return if (t <= 0L) {
                0L
            } else if (t >= Long.Companion.MAX_VALUE / (1000 * 1000)) {
                Long.Companion.MAX_VALUE
            } else {
                t * (1000 * 1000)
            }
        }

        val REMOVED_TASK_MARKER = SentinelValue("REMOVED_TASK", 6, false)
        val CLOSED_EMPTY_MARKER = SentinelValue("CLOSED_EMPTY", 6, false)

        /**
         * The message is formatted with String.format only here, so the assert helpers below pay
         * the formatting cost only on failure. The Nothing return type lets callers use it as an
         * expression.
         */
        fun fail(message: String, vararg varargs: Any?): Nothing {
            throw AssertionError("INTERNAL ASSERTION FAILED: ".plus(String.format(message, *varargs)))
        }

        fun assertTrue(condition: Boolean, message: String, vararg varargs: Any?) {
            if (!condition) {
                fail(message, *varargs)
            }
        }

        fun assertNotNull(value: Any?, message: String, vararg varargs: Any?) {
            if (value == null) {
                fail(message, *varargs)
            }
        }

        fun isSoftKeyboardEvent(event: KeyEvent): Boolean {
            // Infix and binds tighter than ==, so this tests that the soft-keyboard bit is set in
            // the flags.
            return event.flags and KeyEvent.FLAG_SOFT_KEYBOARD == KeyEvent.FLAG_SOFT_KEYBOARD
        }

        fun moveToPosition(playerUtil: GroupCursor, musicHistoryHelper: NodeChangeRecorder, target: Int) {
            // Loops until target lies strictly between currentGroup and parentEnd, or both
            // currentGroup and target are 0. Each pass skips to the group end, calls moveUp when
            // currentGroup is a node, then ends the group, and isNode is checked before endGroup.
            while (!((target > playerUtil.currentGroup && target < playerUtil.parentEnd) ||
                        (playerUtil.currentGroup == 0 && target == 0))
            ) {
                playerUtil.skipToGroupEnd()
                if (playerUtil.isNode(playerUtil.currentGroup)) {
                    musicHistoryHelper.moveUp()
                }
                playerUtil.endGroup()
            }
        }

        /**
         * Toggles the window's layout-in-system-bars flags, using the API that matches the device's Android version.
         */
        fun setImmersiveMode(window: Window, enabled: Boolean) {
            val apiLevel = android.os.Build.VERSION.SDK_INT

            // API 35 and above, then API 30 and above, delegate to WindowFitsCompat. Older
            // versions edit the decor view's visibility bits directly.
            if (apiLevel >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowFitsCompat.applyOnApi35(window, enabled)
            } else if (apiLevel >= android.os.Build.VERSION_CODES.R) {
                WindowFitsCompat.applyOnApi30(window, enabled)
            } else {
                val view = window.decorView

                @Suppress("DEPRECATION")
                val uiVisibility = view.systemUiVisibility

                @Suppress("DEPRECATION")
                view.systemUiVisibility = if (enabled) {
                    // and with the inverted mask clears only the three layout flags and keeps all
                    // other bits. The or branch below sets them.
                    uiVisibility and (
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            ).inv()
                } else {
                    uiVisibility or (
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            )
                }
            }
        }

        /**
         * Throws the specified [message] as [IllegalArgumentException].
         */
        fun failIllegalArgument(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        /**
         * Throws the specified [message] as [IndexOutOfBoundsException].
         */
        fun failIndexOutOfBounds(message: String): Nothing {
            throw IndexOutOfBoundsException(message)
        }

        /**
         * Throws the specified [message] as [NoSuchElementException].
         */
        fun failNoSuchElement(message: String): Nothing {
            throw NoSuchElementException(message)
        }

        /**
         * Throws [UnsupportedOperationException].
         */
        fun unsupported(): Nothing {
            throw UnsupportedOperationException()
        }

        val lock = Any()

    }

    /**
     * No-op by default. Subclasses override it only when they need to react.
     */
    open fun onHidden() {}

    abstract fun onUpdate()
}
