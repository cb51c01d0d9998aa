/*
 * Collects unrelated helpers, exposed to Java as static members through JvmStatic and JvmField.
 * They cover compacting a parallel key/value store marked with tombstone, tinting a text-field
 * icon from merged drawable states, building audio header buffers and packet durations from raw
 * bytes, level-gated logging checks, error routing, emoji span insertion and small string and
 * exception helpers. The only mutable shared value is logLevel, which isLoggable reads; sharedPool
 * is created once and handed to every controller that newStreamPipe builds.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.internal.util.ExceptionHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.Callable

object GeneralUtil {
    /** Placeholder for removed values; [compact] drops the entries holding it. */
    @JvmField
    val tombstone: Any = Any()

    @JvmField
    val SMALL_SIZE: Int = 9

    @JvmField
    val MEDIUM_SIZE: Int = 6

    @JvmField
    val LARGE_SIZE: Int = 10

    @JvmField
    val XSMALL_SIZE: Int = 5

    @JvmField
    val XLARGE_SIZE: Int = 15

    /**
     * Uses a read index i and a write index o to move each entry among the first n that is not
     * tombstone down to slot o with its key, nulling the vacated value slot so no stale reference
     * stays behind. o then becomes the new count in d. Example: values [x, tombstone, y] with n =
     * 3 end as [x, y, null] with d = 2.
     */
    @JvmStatic
    fun compact(valueStore: AT1) {
        val n = valueStore.d
        var o = 0
        val keys: IntArray = valueStore.b
        val values: Array<Any?> = valueStore.c

        var i = 0
        while (i < n) {
            val `val` = values[i]
            if (`val` !== tombstone) {
                if (i != o) {
                    keys[o] = keys[i]
                    values[o] = `val`
                    values[i] = null
                }
                o++
            }
            i++
        }
        valueStore.a = false
        valueStore.d = o
    }

    /**
     * Takes the rect for offset from layout after mapping it through mapping.b.c, or zB1.e when
     * layout is null; a non-null layout requires a non-null mapping, or the !! throws. Example:
     * left 10, thickness 2 and width 100 give a span from 10 to 12, or 88 to 90 when mirrored.
     */
    @JvmStatic
    fun computeBounds(
        unitScope: Zr1,
        offset: Int,
        mapping: R82?,
        layout: u42?,
        mirrored: Boolean,
        width: Int
    ): zB1 {
        val rect: zB1
        if (layout != null) {
            val transformed = mapping!!.b.c(offset)
            rect = layout.c(transformed)
        } else {
            rect = zB1.e
        }

        val thickness = unitScope.N(d32.a)
        val left = rect.a

        return zB1(
            if (mirrored) width - left - thickness else left,
            rect.b,
            if (mirrored) width - left else thickness + left,
            rect.d
        )
    }

    /**
     * The drawable is mutated first so the tint does not spread to other drawables sharing its
     * state. A stateful list is resolved once, against the layout state followed by the button
     * state, and applied as a single colour so the icon also follows the layout's state. Otherwise
     * list is applied as is, and a null mode keeps the current tint mode.
     */
    @JvmStatic
    fun applyIconTint(
        layout: TextInputLayout,
        button: CheckableImageButton,
        list: ColorStateList?,
        mode: PorterDuff.Mode?
    ) {
        var drawable: Drawable? = button.drawable
        if (drawable != null) {
            drawable = drawable.mutate()
            if (list != null && list.isStateful) {
                val drawableState: IntArray = layout.drawableState
                val drawableState1: IntArray = button.drawableState
                val length = drawableState.size
                val newDrawableState = Arrays.copyOf(drawableState, length + drawableState1.size)
                System.arraycopy(drawableState1, 0, newDrawableState, length, drawableState1.size)

                val color = list.getColorForState(newDrawableState, list.defaultColor)
                drawable.setTintList(ColorStateList.valueOf(color))
            } else {
                drawable.setTintList(list)
            }
            if (mode != null) {
                drawable.setTintMode(mode)
            }
        }
        // mutate may return a different instance, so the button is given the drawable only when it
        // is not the one it already holds.
        if (button.drawable !== drawable) {
            button.setImageDrawable(drawable)
        }
    }

    /**
     * Returns three buffers: the input unchanged, the codec delay in nanoseconds and the fixed
     * value 80,000,000, each long written as eight bytes in native byte order. The input needs at
     * least twelve bytes, because the little-endian pre-skip is read from indices 10 and 11.
     */
    @JvmStatic
    fun createAudioHeaders(
        bytes: ByteArray
    ): ArrayList<ByteArray> {
        // Pre-skip samples at 48 kHz, converted to nanoseconds
        val preSkip: Long =
            ((bytes[11].toInt() and 0xff shl 8) or (bytes[10].toInt() and 0xff)).toLong()
        // Example: a pre-skip of 312 gives 312 * 1,000,000,000 / 48,000 = 6,500,000; multiplying
        // before dividing avoids truncating to zero.
        val codecDelay: Long = (preSkip * 1000000000L) / 48000

        val headers = ArrayList<ByteArray>(3)
        headers.add(bytes)
        headers.add(
            ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(codecDelay).array()
        )
        headers.add(
            ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                .putLong(80000000.toLong()).array()
        )
        return headers
    }

    /**
     * Any Throwable, whether from the call, from kc2.m or from a failed cast to GJ1, goes through
     * ExceptionHelper.wrapOrThrow, so callers never see a checked exception.
     */
    @JvmStatic
    fun callSchedulerTask(callable: Callable<*>): GJ1 {
        return try {
            val result = callable.call()
            kc2.m(result, "Scheduler Callable result can't be null")
            result as GJ1
        } catch (ex: Throwable) {
            throw ExceptionHelper.wrapOrThrow(ex)
        }
    }

    /** Minimum level that is always loggable; lower levels defer to [Log.isLoggable]. */
    @JvmField
    var logLevel = Log.DEBUG

    /**
     * Maps an integer attribute value to an [ImageView.ScaleType]; unknown values give
     * [ImageView.ScaleType.CENTER].
     */
    @JvmStatic
    fun toScaleType(nativeScaleType: Int): ImageView.ScaleType {
        return when (nativeScaleType) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }
    }

    /**
     * Computes the duration of a packet from its TOC byte.
     *
     * @param toc first byte of the packet
     * @param data frame count byte, read when the count code is 3
     * @return duration in microseconds
     */
    @JvmStatic
    fun frameDurationUs(toc: Byte, data: Byte): Long {
        val tocInt = toc.toInt() and 0xFF
        val countCode = toc.toInt() and 0b11
        val configIndex = tocInt shr 3

        // Count code 0 means one frame, codes 1 and 2 mean two frames, and code 3 reads the count
        // from the low six bits of data, giving 0 to 63.
        val frameCount = when (countCode) {
            0 -> 1
            1, 2 -> 2
            else -> data.toInt() and 0b111111
        }

        // configIndex is the top five bits. From 16 upward the duration is 2500 shifted by the low
        // two bits, 12 to 15 give 10 or 20 ms, and lower indexes cycle through 10, 20, 40 and 60
        // ms. Example: toc 0xFC gives index 31 and count code 0, so the result is 1 * (2500 shl 3)
        // = 20,000 us.
        val frameDurationUs: Long = when {
            configIndex >= 16 -> 2500L shl (configIndex and 0b11)
            configIndex >= 12 -> 10000L shl (configIndex and 0b1)
            else -> when ((configIndex and 0b11).toLong()) {
                0b00L -> 10000L
                0b01L -> 20000L
                0b10L -> 40000L
                else -> 60000L
            }
        }

        return frameCount * frameDurationUs
    }

    /**
     * On API 25 and below, Log.isLoggable rejects tags longer than 23 characters, so those tags
     * are cut to their first 23 characters.
     */
    @JvmStatic
    fun truncateTag(tag: String): String {
        return if ((Build.VERSION.SDK_INT <= 25) && tag.length > 23) {
            tag.substring(0, 23)
        } else tag
    }

    @JvmStatic
    fun isDebugLoggable(tag: String): Boolean {
        return isLoggable(Log.DEBUG, truncateTag(tag))
    }

    /**
     * Levels at or above logLevel pass without asking the platform. With logLevel at DEBUG,
     * VERBOSE is allowed only when Log.isLoggable enables it for the tag.
     */
    @JvmStatic
    fun isLoggable(level: Int, tag: String): Boolean {
        return (logLevel <= level) || Log.isLoggable(tag, level)
    }

    @JvmStatic
    fun logDebug(message: String) {
        isLoggable(Log.DEBUG, truncateTag(message))
    }

    @JvmStatic
    fun logError(message: String) {
        isLoggable(Log.ERROR, truncateTag(message))
    }

    @JvmStatic
    fun logErrorTagged(tag: String) {
        isLoggable(Log.ERROR, truncateTag(tag))
    }

    @JvmStatic
    fun logWarn(message: String) {
        isLoggable(Log.WARN, truncateTag(message))
    }

    @JvmStatic
    fun logWarnTagged(tag: String) {
        isLoggable(Log.WARN, truncateTag(tag))
    }

    @JvmStatic
    fun reportError(error: Throwable?) {
        // Substituting a NullPointerException for a null error means the stack trace and the
        // handler always get a non-null throwable.
        val e = error ?: NullPointerException("onError called with null." +
                    " Null values are generally not allowed in 2.x operators and sources.")

        e.printStackTrace()
        val current = Thread.currentThread()
        val handler = current.uncaughtExceptionHandler
        handler.uncaughtException(current, e)
    }

    /**
     * Unlike applyIconTint, this changes nothing when there is no drawable or when list is null or
     * not stateful. Otherwise it tints a mutated drawable with the single colour resolved from the
     * layout state followed by the button state, and always sets that drawable on the button.
     */
    @JvmStatic
    fun applyStatefulIconTint(
        layout: TextInputLayout,
        button: CheckableImageButton,
        list: ColorStateList?
    ) {
        val drawable: Drawable? = button.drawable
        if ((button.drawable == null) || (list == null) || !list.isStateful) {
            return
        }
        val toolTipState = layout.drawableState
        val drawableState: IntArray = button.drawableState
        val mergedState = Arrays.copyOf(toolTipState, toolTipState.size + drawableState.size)
        System.arraycopy(drawableState, 0, mergedState, toolTipState.size, drawableState.size)
        val defaultStateColor: Int = list.getColorForState(mergedState, list.defaultColor)

        val mutated = drawable!!.mutate()
        mutated.setTintList(ColorStateList.valueOf(defaultStateColor))
        button.setImageDrawable(mutated)
    }

    /**
     * Throws ClassCastException if composer is not a wu0 or if the stored value is not a VJ; a new
     * VJ is built only when impl.M() returns mH.a.
     */
    @JvmStatic
    fun rememberHolder(composer: nH): VJ {
        val impl = composer as wu0
        var value = impl.M()
        if (value === mH.a) {
            value = VJ()
            impl.j0(value)
        }
        return value as VJ
    }

    /**
     * A null text is replaced by an empty builder, so nothing is changed. The !! on data throws if
     * loading left it null, and a null pattern yields no matches.
     */
    @JvmStatic
    fun highlightSpans(context: Context, text: Editable?, size: Float) {
        val langUtils = EmojiProviderHolder
        langUtils.ensureLoaded()
        langUtils.data!!
        val input: Editable = text ?: SpannableStringBuilder("")
        val existing = input.getSpans(0, input.length, EmojiSpan::class.java)
            .map { span -> input.getSpanStart(span) }

        val langUtils2 = EmojiProviderHolder
        langUtils2.ensureLoaded()
        val matches: List<EmojiMatch> = if (input.length == 0) {
            emptyList()
        } else {
            val pattern = langUtils2.pattern
            val found = pattern?.findAll(input)?.map { result ->
                EmojiMatch(langUtils2.entryFor(result.value), result.range)
            }
            (found ?: emptySequence()).toList()
        }

        for (match in matches) {
            val entry = match.entry
            val range = match.range
            // A match is skipped only when an existing EmojiSpan starts at the same offset, which
            // keeps repeated calls from stacking spans.
            if (existing.contains(range.first)) continue

            // range.last is inclusive, so the span ends at last + 1; a match over 3..4 gets a span
            // from 3 to 5.
            input.setSpan(
                EmojiSpan(context, entry, size), range.first, range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * listener is never attached here; it only decides state. The button is focusable and
     * important for accessibility when it has click listeners or listener is non-null, clickable
     * and pressable only with click listeners, and long-clickable only with listener.
     */
    @JvmStatic
    fun setupClickableState(button: CheckableImageButton, listener: View.OnLongClickListener?) {
        // Read kept for its class-initialisation side effect.
        val viewMap = Ff2.a
        val hasClick = button.hasOnClickListeners()

        val canFocus = hasClick || listener != null

        button.setFocusable(canFocus)
        button.setClickable(hasClick)
        button.setPressable(hasClick)
        button.setLongClickable(listener != null)

        button.setImportantForAccessibility(
            if (canFocus) View.IMPORTANT_FOR_ACCESSIBILITY_YES
            else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        )
    }

    /**
     * Each call wraps a fresh UsageState of the given capacity, but every controller receives the
     * same sharedPool.
     */
    @JvmStatic
    fun newStreamPipe(capacity: Int, handler: PipeHandler): BlurLockController {
        return BlurLockController(10, UsageState(capacity), handler, sharedPool, false)
    }

    @JvmField
    val sharedPool: AppUtilities = AppUtilities(Build.VERSION_CODES.P)

    /**
     * Puts '+' only between names: appending a and then b to an empty builder gives a+b.
     */
    @JvmStatic
    fun appendWithPlus(builder: StringBuilder, name: String) {
        if (builder.length > 0) {
            builder.append('+')
        }
        builder.append(name)
    }

    /**
     * Always throws IllegalArgumentException; the Nothing return type lets callers use it where a
     * value is expected.
     */
    @JvmStatic
    fun throwUnsupportedType(typeName: String): Nothing {
        val message = "If you wish to display this $typeName, use androidx.compose.foundation.Image."
        throw IllegalArgumentException("Unsupported type: $typeName. $message")
    }
}
