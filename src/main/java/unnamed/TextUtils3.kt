/*
 * Collects static helpers, exposed to Java through @JvmStatic, that build strings, compute linear
 * scalings and hash steps, and pass messages on to logging calls in bundled libraries. A helper
 * that takes a StringBuilder appends to the caller's builder, so any earlier content stays in
 * front and is part of the returned string.
 */
package unnamed

import androidx.fragment.app.Fragment
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import java.util.UUID
import kotlin.jvm.internal.FunctionImpl
import org.apache.poi.common.usermodel.fonts.FontGroup

object TextUtils3 {
    /**
     * Pairs mod, which may be null, with the device id from the DeviceInfoProvider singleton
     * turned into a string.
     */
    @JvmStatic
    fun pairWithDeviceId(mod: String?): Pair<String?, String> =
        mod to DeviceInfoProvider.getInstance().getDeviceId().toString()

    /**
     * Writes a label and then a number for each bound with no separators, so "from ", 3, " to ", 7
     * appends "from 3 to 7"; a null label appends "null".
     */
    @JvmStatic
    fun appendIntRange(
        fromSection: Int,
        toSection: Int,
        fromLabel: String?,
        toLabel: String?,
        builder: StringBuilder
    ) {
        builder.apply {
            append(fromLabel).append(fromSection).append(toLabel).append(toSection)
        }
    }

    @JvmStatic
    fun logWithPrefix(
        msgContent: String,
        uniqueBytes: String?,
        sdkConfig: com.inmobi.media.p9,
        bookID: String?,
    ){
        // Joins msgContent and uniqueBytes into one message and passes it to sdkConfig.b together
        // with bookID.
        sdkConfig.b(
            bookID,
            StringBuilder(msgContent).append(uniqueBytes).toString()
        )
    }

    @JvmStatic
    fun logWithTag(
        tmpString: String,
        download_id: String?,
        tag: String?
    ) {
        // The tag goes first, followed by tmpString joined with download_id.
        com.mbridge.msdk.foundation.tools.q0.b(
            tag,
            StringBuilder(tmpString).append(download_id).toString()
        )
    }

    /**
     * Returns ([value] - [origin]) * [factor] + [offset].
     */
    @JvmStatic
    fun scaleAndOffsetFloat(value: Float, origin: Float, factor: Float, offset: Float): Float {
        // Value 5, origin 2, factor 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        return (value - origin) * factor + offset
    }

    /**
     * Adds the hash code of [value] to [hash] and multiplies the sum by [multiplier].
     */
    @JvmStatic
    fun hash2(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

    /**
     * Returns ([value] - [origin]) * [slope] + [offset].
     */
    @JvmStatic
    fun scaleAndOffset(value: Int, origin: Int, slope: Int, offset: Int): Int = (value - origin) * slope + offset

    /**
     * Adds the hash code of [list] to [hash] and multiplies the sum by [multiplier].
     */
    @JvmStatic
    fun hashOf(hash: Int, multiplier: Int, list: List<*>): Int = (list.hashCode() + hash) * multiplier

    @JvmStatic
    fun combineHashes(h1: CompositeHashes, h2: CompositeHashes, h3: CompositeHashes): CompositeHashes {
        // Calls combine on h1.copy() with h2, then calls combine on that result with h3.
        return h1.copy().combine(h2).combine(h3)
    }

    @JvmStatic
    fun putFont(
        index: Int,
        font: FontGroup,
        runs: TreeMap<Int, FontGroupRun>,
        key: Int,
        paragraphStart: Int
    ): Int? {
        // Any run already stored under key is replaced, and paragraphStart comes back as it was
        // passed in.
        runs[key] = FontGroupRun(index, font)
        return paragraphStart
    }

    @JvmStatic
    fun ltrim(isFeatureEnabled: Int, startOffset: Int, path: String): String {
        // Keeps the characters from startOffset up to the length minus isFeatureEnabled, so
        // "abcdef" with startOffset 1 and isFeatureEnabled 2 gives "bcd"; substring throws if the
        // end lands before startOffset.
        return path.substring(startOffset, path.length - isFeatureEnabled)
    }

    @JvmStatic
    fun concatenateWith2(
        first: Int,
        next: Int,
        isVersion2: String,
        prevMsg: String?,
        action: String?
    ): String {
        // The output order is isVersion2, first, prevMsg, next, action, which is not the parameter
        // order; "v", 1, "-", 2, "!" gives "v1-2!".
        return buildString {
            append(isVersion2)
            append(first)
            append(prevMsg)
            append(next)
            append(action)
        }
    }

    /**
     * Appends [first], [sep] and [second] to [builder] and returns its content.
     */
    @JvmStatic
    fun concat(first: Int, second: Int, sep: String?, builder: StringBuilder): String {
        // On an empty builder, 3, ":" and 4 give "3:4".
        builder.append(first)
        builder.append(sep)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun stringAndInt(count: Int, item: String, suffix: String?): String {
        // Item comes first, so count 5, item "n=" and suffix ";" give "n=5;".
        return StringBuilder(item).append(count).append(suffix).toString()
    }

    @JvmStatic
    fun appendIntAndString(value: Int, text: String?, builder: StringBuilder): String {
        // Returns the builder's whole content, not only the part appended here.
        builder.append(value)
        builder.append(text)
        return builder.toString()
    }

    @JvmStatic
    fun appendHex(value: Int, builder: StringBuilder): String {
        // Integer.toHexString treats the value as unsigned, so 255 appends "ff" and -1 appends
        // "ffffffff".
        builder.append(Integer.toHexString(value))
        return builder.toString()
    }

    @JvmStatic
    fun concatWithFile(file: File?, prefix: String): String = StringBuilder(prefix).append(file).toString()

    @JvmStatic
    fun randomUuid(message: String?): String = UUID.randomUUID().toString()

    @JvmStatic
    fun concatWithFragment(prefix: String, fragment: Fragment?, suffix: String?): String =
        StringBuilder(prefix).append(fragment).append(suffix).toString()

    /**
     * Concatenates two strings.
     */
    @JvmStatic
    fun concat2(first: String?, s2: String?): String = first + s2

    /**
     * Concatenates three strings.
     */
    @JvmStatic
    fun concat3(first: String, s2: String?, a3: String?): String = StringBuilder(first)
        .append(s2)
        .append(a3)
        .toString()

    /**
     * Concatenates four strings.
     */
    @JvmStatic
    fun concat4(first: String, s2: String?, a3: String?, a4: String?): String = StringBuilder(first)
        .append(s2)
        .append(a3)
        .append(a4)
        .toString()

    /**
     * Appends a float [value] and a [separator] character to [builder] and returns its content.
     */
    @JvmStatic
    fun applyWithSeparator(builder: StringBuilder, value: Float, separator: Char): String {
        builder.append(value)
        builder.append(separator)
        return builder.toString()
    }

    /**
     * Appends two strings to [builder] and returns its content.
     */
    @JvmStatic
    fun appendTwo(builder: StringBuilder, s5: String?, a6: String?): String {
        builder.append(s5)
        builder.append(a6)
        return builder.toString()
    }

    /**
     * Appends three strings to [builder] and returns its content.
     */
    @JvmStatic
    fun appendThree(builder: StringBuilder, b: String?, c: String?, d: String?): String {
        builder.append(b)
        builder.append(c)
        builder.append(d)
        return builder.toString()
    }

    /**
     * Appends four strings to [builder] and returns its content.
     */
    @JvmStatic
    fun appendFour(builder: StringBuilder, a9: String?, s9: String?, a10: String?, s10: String?): String {
        builder.append(a9)
        builder.append(s9)
        builder.append(a10)
        builder.append(s10)
        return builder.toString()
    }

    /**
     * Only text and targetLocale affect the result, so "TITLE" with a Turkish targetLocale gives
     * "tıtle".
     */
    @JvmStatic
    fun lowercaseWithLocale(
        locale: Locale,
        localeMessage: String?,
        text: String,
        targetLocale: Locale,
        resultMessage: String?
    ): String = text.lowercase(targetLocale)

    @JvmStatic
    fun stringBuilderWithFourParams(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
        // Returns the builder itself so the caller can keep appending.
        return StringBuilder(first)
            .append(second)
            .append(third)
            .append(fourth)
            .append(fifth)
    }

    @JvmStatic
    fun arityError(impl: FunctionImpl, expected: Int): UnsupportedOperationException {
        // If impl.arity is not expected, this throws an IllegalStateException whose message is
        // built from expected, the two fixed texts and the actual arity; if they match, it returns
        // a new UnsupportedOperationException instead of throwing it.
        if (impl.arity != expected) {
            throw IllegalStateException(
                StringHelpers.builderWithInt(expected, "Wrong function arity, expected: ", ", actual: ")
                    .append(impl.arity).toString()
            )
        }
        return UnsupportedOperationException()
    }

    /**
     * Each single call on the map is synchronized, but iterating over it still needs the caller to
     * lock the returned map.
     */
    @JvmStatic
    fun newSynchronizedMapIn(): MutableMap<Any?, Any?> = Collections.synchronizedMap(HashMap())
}
