/*
 * Static helpers with no shared state other than the navigator name cache in NavigatorRegistry.
 * They cover argument and iterator checks, a lenient %s formatter, and a factory for asynchronous
 * Handlers that tries several routes. They also pack floats and longs into bits and bytes, and
 * pick a random value from any inclusive IntRange. A few Compose pieces wrap content, build a
 * clipped scrollable modifier and hold two prebuilt lambdas. Each method stands alone, so no call
 * order is needed.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import java.lang.reflect.InvocationTargetException
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.random.Random
import kotlin.ranges.IntRange

object AppUtils3 {

    /**
     * Casts holder to ContentHost without checking, so any other holder type throws
     * ClassCastException. The rendered content is a remembered lambda under a fixed key that wraps
     * index, controller and key in a ScreenCallback.
     */
    @JvmStatic
    @Composable
    fun renderContent(controller: ContentController, holder: Any, index: Int, key: Any?) {
        (holder as ContentHost).render(
            key,
            ComposableLambdas.rememberLambda(980966366, ScreenCallback(index, controller, key))
        )
    }

    /**
     * Rejects an entry with a null part and names the other part in the message, e.g. key a with a
     * null value gives "null value in entry: a=null".
     */
    @JvmStatic
    fun checkEntry(key: Any?, value: Any?) {
        if (key == null) {
            throw NullPointerException("null key in entry: null=$value")
        }
        if (value == null) {
            throw NullPointerException("null value in entry: $key=null")
        }
    }

    /**
     * require throws IllegalArgumentException, so zero passes here but fails checkPositive below.
     */
    @JvmStatic
    fun checkNotNegative(value: Int, description: String) {
        require(value >= 0) { "$description cannot be negative but was: $value" }
    }

    @JvmStatic
    fun checkPositive(value: Int, description: String) {
        require(value > 0) { "$description must be positive but was: $value" }
    }

    /**
     * Guards an iterator's remove(): a false canRemove fails the state check with the message
     * about next().
     */
    @JvmStatic
    fun checkCanRemove(canRemove: Boolean) {
        PreconditionChecks.checkState(canRemove, "no calls to next() since the last call to remove()")
    }

    /**
     * On API 28 and above the Handler comes from HandlerApi28. Below that, the (Looper, Callback,
     * boolean) constructor is looked up by reflection with true as the last argument. If that
     * constructor can't be found or called, a plain Handler(looper) is returned.
     */
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsync(looper)
        }
        try {
            return Handler::class.java
                .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                .newInstance(looper, null, true)
        } catch (e: IllegalAccessException) {
            // Ignore and fallback to the public constructor.
        } catch (e: InstantiationException) {
            // Ignore and fallback to the public constructor.
        } catch (e: NoSuchMethodException) {
            // Ignore and fallback to the public constructor.
        } catch (e: InvocationTargetException) {
            // A failure thrown inside the constructor is unwrapped, so callers see the real
            // exception rather than the reflection wrapper. Unchecked causes are rethrown as they
            // are, and only a checked cause is wrapped in RuntimeException.
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            }
            if (cause is Error) {
                throw cause
            }
            throw RuntimeException(cause)
        }
        return Handler(looper)
    }

    /**
     * getOrPut reads the annotation once per class and caches the name. A missing annotation or an
     * empty value throws IllegalArgumentException and caches nothing, so the next call tries
     * again.
     */
    @JvmStatic
    fun getNavigatorName(navigatorClass: Class<*>): String {
        return NavigatorRegistry.navigatorNames.getOrPut(navigatorClass){
            navigatorClass.getAnnotation(NavigatorNameAnnotation::class.java)?.value?.takeIf {
                it.isNotEmpty()
            } ?: throw IllegalArgumentException("No @Navigator.Name annotation found for "+
                    navigatorClass.getSimpleName()) }
    }

    // Packs x into the high 32 bits and y into the low 32 bits.
    @JvmStatic
    fun packDragPosition(event : DragEventHolder ): Long {
        // y is masked to the low 32 bits so that sign extension from toLong cannot overwrite x in
        // the high half. For example, y = -1f has raw bits 0xBF800000, which would otherwise fill
        // the top word with ones.
        val float1Bits : Long = 0x0000_0000_ffff_ffffL and java.lang.Float.floatToRawIntBits(
            event.dragEvent.y).toLong()
        return (java.lang.Float.floatToRawIntBits(event.dragEvent.x).toLong()
                shl Int.SIZE_BITS) or float1Bits
    }

    // Replaces each %s with the next argument; arguments left over are appended in brackets.
    @JvmStatic
    fun formatMessage(template: String?, args: Array<Any?>?): String {
        // A null args array counts as one argument, the text (Object[])null. It then replaces the
        // first %s or is appended in brackets.
        val values: Array<Any?> = args ?: arrayOf<Any?>("(Object[])null")
        if (args != null) {
            for (index in values.indices) {
                val arg = values[index]
                // Arguments become text in place, inside the caller's array. A toString that
                // throws is logged at WARNING and replaced by a marker with the class name,
                // identity hash and exception class, so one bad argument does not abort
                // formatting.
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        val objectToString =
                            arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }
        }

        // Capacity allows 16 characters per argument. A null template is read as the text null
        // through toString.
        val builder = StringBuilder(
            template.toString().length + values.size * 16
        )
        var templateStart = 0
        var i = 0

        // For template "a%sb" with args [1, 2], the loop yields "a1", the tail adds "b", and the
        // unused argument gives "a1b [2]". A %s left without an argument stays in the output as
        // written.
        while (i < values.size) {
            val placeholderStart = template.toString().indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }

            builder.append(template.toString(), templateStart, placeholderStart)
            builder.append(values[i++])
            templateStart = placeholderStart + 2
        }

        builder.append(template.toString(), templateStart, template.toString().length)

        if (i < values.size) {
            builder.append(" [")
            builder.append(values[i++])

            while (i < values.size) {
                builder.append(", ").append(values[i++])
            }
            builder.append(']')
        }

        return builder.toString()
    }


    /**
     * nextInt(from, until) excludes its upper bound, so last + 1 is used. When last is
     * Int.MAX_VALUE that sum would overflow, so the range is shifted down by one and the result
     * shifted back up. Only the full Int range falls through to plain nextInt(). Example:
     * 5..Int.MAX_VALUE calls nextInt(4, Int.MAX_VALUE) + 1.
     */
    @JvmStatic
    fun Random.Default.nextIntInRange(range: IntRange): Int {
        if (range.isEmpty()) {
            throw IllegalArgumentException("Cannot get random in empty range: $range")
        }
        return if (range.last < Int.MAX_VALUE) {
            nextInt(range.first, range.last + 1)
        } else if (range.first > Int.MIN_VALUE) {
            nextInt(range.first - 1, range.last) + 1
        } else {
            nextInt()
        }
    }

    /**
     * The clip is chosen by orientation and chained ahead of ScrollableAreaElement. The parameters
     * reach the element in a different order than declared here, so any change must keep each
     * argument in its position.
     */
    @JvmStatic
    fun UiModifier.scrollableModifier(
        nestedScrollConnection: ScrollableStateHolder,
        orientation: Orientation,
        interactionSource: androidx.compose.foundation.c,
        reverseScrolling: Boolean,
        scrollConfig: ScrollConfig,
        scrollableNode : ErrorHandler,
        flingBehavior: FlingConfig,
    ): UiModifier {

        return this
            .then(
                if (orientation == Orientation.Vertical) {
                    ClipModifiers.clip(
                        ModifierCompanion.instance,
                        ScrollClipShapes.vertical
                    )
                } else {
                    ClipModifiers.clip(
                        ModifierCompanion.instance,
                        ScrollClipShapes.horizontal
                    )
                }
            )
            .then(
                ScrollableAreaElement(
                    scrollConfig,
                    scrollableNode,
                    flingBehavior,
                    nestedScrollConnection,
                    interactionSource,
                    orientation,
                    reverseScrolling,
                    false
                )
            )
    }

    /**
     * Clamps to 0..1 and scales to Paint's 0..255 alpha: 0.5 becomes round(127.5) = 128, and 1.7
     * becomes 255. NaN leaves the current alpha unchanged.
     */
    @JvmStatic
    fun TextPaint.setTextAlpha(value: Float) {
        if (!value.isNaN()) {
            alpha = Math.round(value.coerceAtMost(1f).coerceAtLeast(0f) * 255)
        }
    }

    /**
     * Writes least significant byte first into dst[offset] through dst[offset + 7]; e.g. 0x0102
     * puts 0x02 then 0x01, then six zeros. The caller must leave eight bytes of room, or
     * ArrayIndexOutOfBoundsException is thrown after earlier bytes are already written.
     */
    @JvmStatic
    fun writeLongLittleEndian(
        offset: Int,
        value: Long,
        dst: ByteArray,
    ) {
        dst[offset + 0 + 0] = value.toByte()
        dst[offset + 0 + 1] = (value shr 8).toByte()
        dst[offset + 0 + 2] = (value shr 16).toByte()
        dst[offset + 0 + 3] = (value shr 24).toByte()
        dst[offset + 0 + 4] = (value shr 32).toByte()
        dst[offset + 0 + 5] = (value shr 40).toByte()
        dst[offset + 0 + 6] = (value shr 48).toByte()
        dst[offset + 8 - 1] = (value shr 56).toByte()
    }


    /**
     * Built once when the object is initialized, from a fixed key and Function2Factory(27).
     * lambdaTwo below differs only in its key and factory argument 28.
     */
    @JvmField
    val lambdaOne = androidx.compose.runtime.internal.a(
        -881619740,
        Function2Factory(27),
        false
    )

    @JvmField
    val lambdaTwo = androidx.compose.runtime.internal.a(
            1407856677,
            Function2Factory(28),
            false
        )
}
