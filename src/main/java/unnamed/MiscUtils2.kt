/*
 * Gathers standalone helpers: animation state builders, a Compose local provider, argument checks,
 * drawable loading, subtitle text-size handling, rect conversions, array copying, byte encoding,
 * and modular arithmetic on six-limb 32-bit integers. The limb functions store numbers least
 * significant limb first. The multiply, square, add and subtract helpers each finish by comparing
 * their result against fieldModulusLimbs and correcting it. Apart from the vectorDrawableEnabled
 * flag, which getDrawableWithTheme clears after a class-loading failure, the helpers keep no state
 * between calls.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import java.util.Arrays

@Volatile
var vectorDrawableEnabled: Boolean = true

val sharedLock: androidx.room.a = androidx.room.a()

/**
 * Six 32-bit limbs, least significant first, that the modular helpers compare results against. Its
 * top limb is -1.
 */
val fieldModulusLimbs: IntArray = intArrayOf(-1, -1, -2, -1, -1, -1)

val extendedModulusLimbs: IntArray = intArrayOf(1, 0, 2, 0, 1, 0, -2, -1, -3, -1, -1, -1)

val extendedModulusComplementLimbs: IntArray = intArrayOf(-1, -1, -3, -1, -2, -1, 1, 0, 2)

fun createSizedValue(mask: Int, value: Float, velocity: Float): AnimState {
    val velocityVector: AnimVector

    // Bit 2 of mask zeroes the velocity instead of using the velocity argument. Both time fields
    // start at Long.MIN_VALUE, and running starts false.
    if ((mask and 2) != 0) {
        velocityVector = AnimVector(0.0f)
    } else {
        velocityVector = AnimVector(velocity)
    }

    return AnimState(
        AnimConverters.floatConverter,
        value,
        velocityVector,
        Long.MIN_VALUE,
        Long.MIN_VALUE,
        false
    )
}

@Composable
fun provideLocalizedContent(content: androidx.compose.runtime.internal.a) {
    val contextHolder = SaveableLocals.localHolder.current as ContextHolder
    // Restored with no keys, so the same entry survives recomposition. Its contextHolder is then
    // refreshed to the current local on every pass.
    val entry = ComposeStateFactory.rememberRestorable(arrayOf<Any>(), MapEntry.saver, remember {
        IndexedFactory(15)
    }) as MapEntry
    entry.contextHolder = SaveableLocals.localHolder.current as ContextHolder

    // The child holder is keyed on contextHolder, so a new parent holder produces a new child. The
    // child is then provided to content in place of the parent.
    val childHolder = ComposeStateFactory.rememberRestorable(
        arrayOf<Any>(contextHolder),
        SwitchingCallback(
            2,
            IndexedMapper(29),
            OnClickDispatcher(
                18,
                contextHolder,
                entry
            )
        ),
        remember(contextHolder, entry) {
            UiActionLambda(19, contextHolder, entry)
        }
    )
    AnimationEffects.provideLocal(
        SaveableLocals.localHolder.provides(childHolder),
        ComposableLambdas.rememberLambda(-412824043, currentComposer, CapturingLambda(21, content, childHolder))
    )
}

fun incrementLimbs(limbs: IntArray) {
    // Adds 1 to limb 0 and 1 to limb 2 as unsigned 32-bit arithmetic, with each carry held in the
    // upper half of a Long. A carry out of limb 2 is passed to ArrayMath.incrementTail from limb
    // 3. Example: limbs[0] = -1 wraps to 0 and carries 1 into limb 1.
    var sum = (limbs[0].toLong() and 0xffffffffL) + 1L
    limbs[0] = sum.toInt()

    sum = sum shr 32
    // Limb 1 is touched only when limb 0 overflowed.
    if (sum != 0L) {
        sum += limbs[1].toLong() and 0xffffffffL
        limbs[1] = sum.toInt()

        sum = sum shr 32
    }

    sum += (limbs[2].toLong() and 0xffffffffL) + 1L
    limbs[2] = sum.toInt()

    if (sum shr 32 != 0L) {
        ArrayMath.incrementTail(6, 3, limbs)
    }
}

fun checkNonNullElements(count: Int, elements: Array<Any?>) {
    // Only the first count entries are checked, and the first null found throws with its index.
    for (index in 0 until count) {
        if (elements[index] == null) {
            throw NullPointerException(StringJoins.prefixed(index, "at index "))
        }
    }
}

fun checkHyphenAt(index: Int, text: String) {
    // index must lie within text, or String.get throws before the hyphen check.
    if (text[index] != '-') {
        throw IllegalArgumentException(
            (BuilderStrings.wrapInt(index, "Expected '-' (hyphen) at index ", ", but was '").append(text[index])
                .append('\'')).toString()
        )
    }
}

/**
 * Only these four exact values are accepted, so 360 or -90 throw. Example: 270 gives 3.
 */
fun rotationToQuarterTurns(degrees: Int): Int {
    if (degrees == 0) {
        return 0
    }
    if (degrees == 90) {
        return 1
    }
    if (degrees == 180) {
        return 2
    }
    if (degrees == 270) {
        return 3
    }
    throw IllegalArgumentException(StringJoins.prefixed(degrees, "Invalid rotation: "))
}

fun copyWithOverrides(state: AnimState, value: Float, velocity: Float, mask: Int): AnimState {
    // Bit 1 of mask keeps the state's current value and bit 2 keeps its velocity, ignoring the
    // matching argument. Timing and running fields are copied unchanged.
    return AnimState(
        state.converter,
        if ((mask and 1) != 0) ((state.valueHolder as ValueState).value as Number).toFloat() else value,
        AnimVector(if ((mask and 2) != 0) (state.velocityVector as AnimVector).value else velocity),
        state.lastFrameTime,
        state.finishedTime,
        state.running
    )
}

fun copyToArray(collection: Collection<*>, target: Array<Any?>) {
    // target must have at least collection.size slots or the write throws. Slots past the last
    // element are left as they were.
    val iterator: Iterator<*> = collection.iterator()
    var index = 0
    while (iterator.hasNext()) {
        target[index] = iterator.next()
        index++
    }
}

// Each selected byte is written as the two-byte code stored for it in the table.
fun writeEncodedLong(value: Long, offset: Int, startByte: Int, endByte: Int, dst: ByteArray) {
    // Bytes are counted from the most significant, so startByte 0 means shift 56. Example:
    // startByte 0 and endByte 8 walk byteIndex from 7 down to 0 and write 16 bytes from offset.
    // When endByte is not greater than startByte, nothing is written.
    var byteIndex = 7 - startByte
    val lastIndex = 8 - endByte
    var pos = offset
    if (lastIndex <= byteIndex) {
        while (true) {
            val encoded = ByteEncoding.table[((value shr (byteIndex shl 3)) and 255).toInt()]
            val next = pos + 1
            dst[pos] = (encoded shr 8).toByte()
            pos = next + 1
            dst[next] = (encoded and 0xFF).toByte()
            if (byteIndex == lastIndex) {
                return
            }
            byteIndex--
        }
    }
}

fun getDrawableWithTheme(context: Context, targetContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
    // An IllegalStateException is rethrown for the app's own package but answered by
    // CompatDrawables for another package. A NoClassDefFoundError turns the vector path off for
    // good. That case, a missing resource and a disabled flag all end in the framework lookup,
    // which uses theme or else the target's own theme.
    try {
        if (vectorDrawableEnabled) {
            var themedContext: Context = targetContext
            if (theme != null) {
                val contextThemeWrapper = ThemedContext(targetContext)
                contextThemeWrapper.overrideTheme = theme
                themedContext = contextThemeWrapper
            }
            return DrawableLoader.load(themedContext, resId)
        }
    } catch (e: NoClassDefFoundError) {
        vectorDrawableEnabled = false
    } catch (e: IllegalStateException) {
        return if (context.packageName == targetContext.packageName) {
            throw e
        } else {
            CompatDrawables.getDrawable(targetContext, resId)
        }
    } catch (e: Resources.NotFoundException) {
        // falls through to the framework lookup below
    }
    return targetContext.resources.getDrawable(
        resId,
        if (theme == null) targetContext.theme else theme
    )
}

fun readBigEndianLong(pos: Int, bytes: ByteArray): Long {
    // pos + 7 must lie inside bytes. Masking each byte with 255 stops sign extension, so bytes
    // 0,0,0,0,0,0,1,0 give 256.
    return (bytes[pos].toLong() and 255) shl 56 or
            ((bytes[pos + 1].toLong() and 255) shl 48) or
            ((bytes[pos + 2].toLong() and 255) shl 40) or
            ((bytes[pos + 3].toLong() and 255) shl 32) or
            ((bytes[pos + 4].toLong() and 255) shl 24) or
            ((bytes[pos + 5].toLong() and 255) shl 16) or
            ((bytes[pos + 6].toLong() and 255) shl 8) or
            (bytes[pos + 7].toLong() and 255)
}

// Returns -1 when all six limbs are zero, 0 otherwise.
fun isZeroLimbs(limbs: IntArray): Int {
    var res = 0
    repeat(6) {
        res = res or limbs[it]
    }
    // (res ushr 1) or (res and 1) is non-negative and is zero only when res is zero. Subtracting 1
    // therefore goes negative only in that case, and shr 31 spreads the sign bit across the
    // result.
    return ((res ushr 1) or (res and 1)) - 1 shr 31
}

fun multiplyMod(x: IntArray, y: IntArray, z: IntArray) {
    // The 12-limb buffer holds the full double-width product before reduceModP folds it back into
    // six limbs.
    val tt = IntArray(12)
    LimbArithmetic.multiply(x, y, tt)
    reduceModP(tt, z)
}

fun reduceModP(tt: IntArray, z: IntArray) {
    // Folds high limbs 6 to 11 into the low six: limb 0 gets t6+t10, limb 1 t7+t11, limb 2
    // t6+t8+t10, limb 3 t7+t9+t11, limb 4 t8+t10 and limb 5 t9+t11. Carries chain through the
    // upper halves of the Longs, which can hold these sums without overflow.
    val t6 = tt[6].toLong() and 0xffffffffL
    val t7 = tt[7].toLong() and 0xffffffffL
    val t8 = tt[8].toLong() and 0xffffffffL
    val t9 = tt[9].toLong() and 0xffffffffL
    val t10 = tt[10].toLong() and 0xffffffffL
    val t11 = tt[11].toLong() and 0xffffffffL

    val cc0 = t10 + t6
    val cc1 = t11 + t7
    val d0 = (tt[0].toLong() and 0xffffffffL) + cc0
    val r0 = d0.toInt()
    val d1 = (tt[1].toLong() and 0xffffffffL) + cc1 + (d0 shr 32)
    z[1] = d1.toInt()
    val r1 = z[1]
    val cc2 = cc0 + t8
    val cc3 = cc1 + t9
    val d2 = (tt[2].toLong() and 0xffffffffL) + cc2 + (d1 shr 32)
    val d3 = (tt[3].toLong() and 0xffffffffL) + cc3 + (d2 shr 32)
    z[3] = d3.toInt()
    val d4 = (tt[4].toLong() and 0xffffffffL) + (cc2 - t6) + (d3 shr 32)
    z[4] = d4.toInt()
    val d5 = (tt[5].toLong() and 0xffffffffL) + (cc3 - t7) + (d4 shr 32)
    z[5] = d5.toInt()
    // The carry out of limb 5 is added again into limbs 0 and 2. Limb 1 is updated only if limb 0
    // overflows.
    val carry = d5 shr 32
    var ee = (d2 and 0xffffffffL) + carry
    var low = carry + (r0.toLong() and 0xffffffffL)
    z[0] = low.toInt()
    low = low shr 32
    if (low != 0L) {
        low += r1.toLong() and 0xffffffffL
        z[1] = low.toInt()
        ee += low shr 32
    }
    z[2] = ee.toInt()

    // Returns early only when no carry is left (or incrementTail reports none) and the result is
    // below fieldModulusLimbs. Since that modulus has top limb -1, any other top limb already
    // counts as below it. Every other case gets one incrementLimbs correction.
    if (ee shr 32 == 0L || ArrayMath.incrementTail(6, 3, z) == 0) {
        if (z[5] != -1 || !LimbArithmetic.isGreaterOrEqual(z, fieldModulusLimbs)) {
            return
        }
    }
    incrementLimbs(z)
}

fun addSmall(x: Int, z: IntArray) {
    var cc0: Long
    // x is added at limb 0 and again at limb 2, the same placement reduceModP uses for folded
    // limbs. x = 0 skips the addition but still runs the final range check.
    if (x == 0) {
        cc0 = 0L
    } else {
        val x1 = x.toLong() and 0xffffffffL
        val d0 = (z[0].toLong() and 0xffffffffL) + x1
        z[0] = d0.toInt()
        val d1 = d0 shr 32
        if (d1 != 0L) {
            val d1r = d1 + (z[1].toLong() and 0xffffffffL)
            z[1] = d1r.toInt()
            cc0 = d1r shr 32
        } else {
            cc0 = d1
        }
        val d2 = cc0 + x1 + (z[2].toLong() and 0xffffffffL)
        z[2] = d2.toInt()
        cc0 = d2 shr 32
    }
    if (cc0 == 0L || ArrayMath.incrementTail(6, 3, z) == 0) {
        if (z[5] != -1 || !LimbArithmetic.isGreaterOrEqual(z, fieldModulusLimbs)) {
            return
        }
    }
    incrementLimbs(z)
}

fun removeSizeSpans(p: SubtitleCueBuilder) {
    // -3.4028235E38f and Int.MIN_VALUE act as unset markers, the same marker scaleByUnit returns.
    // A Spanned that is not Spannable is copied into a SpannableString so its size spans can be
    // removed. Text that is not Spanned is left as it is.
    p.textSize = -3.4028235E38f
    p.textSizeType = Int.MIN_VALUE
    val text = p.text
    if (text is Spanned) {
        if (text !is Spannable) {
            p.text = SpannableString.valueOf(text)
        }
        val spannable = p.text as Spannable
        val spans = spannable.getSpans(0, spannable.length, Any::class.java)
        for (span in spans) {
            if ((span is AbsoluteSizeSpan) || (span is RelativeSizeSpan)) {
                spannable.removeSpan(span)
            }
        }
    }
}

fun scaleByUnit(textUnit: Int, value: Float, altBase: Int, base: Int): Float {
    // Unit 0 scales by base, 1 by altBase and 2 keeps value. Any other unit, or an unset value,
    // gives the marker. Example: unit 0, base 20 and value 0.5 return 10.
    if (value == -3.4028235E38f) {
        return -3.4028235E38f
    }
    if (textUnit == 0) {
        return base.toFloat() * value
    }
    if (textUnit != 1) {
        return if (textUnit == 2) value else -3.4028235E38f
    }
    return altBase.toFloat() * value
}

fun squareMod(x: IntArray, z: IntArray) {
    val tt = IntArray(12)
    LimbArithmetic.square(x, tt)
    reduceModP(tt, z)
}

/**
 * Squares times times in a row, giving x to the power 2^times, and a times of 0 or less still
 * squares once. Example: times 3 yields x^8.
 */
fun squareRepeatedMod(x: IntArray, z: IntArray, times: Int) {
    val tt = IntArray(12)
    LimbArithmetic.square(x, tt)
    var remaining = times
    while (true) {
        reduceModP(tt, z)
        remaining -= 1
        if (remaining <= 0) {
            return
        }
        LimbArithmetic.square(z, tt)
    }
}

fun subtractMod(x: IntArray, y: IntArray, z: IntArray) {
    // A non-zero result from LimbArithmetic.subtract triggers subtracting 1 from limb 0 and from
    // limb 2 with borrows, the mirror of incrementLimbs. A borrow out of limb 2 goes to
    // ArrayMath.decrementFrom from limb 3.
    if (LimbArithmetic.subtract(x, y, z) != 0) {
        val cc0 = (z[0].toLong() and 0xffffffffL) - 1L
        z[0] = cc0.toInt()
        val cc1: Long
        if (cc0 shr 32 != 0L) {
            val cc0r = (cc0 shr 32) + (z[1].toLong() and 0xffffffffL)
            z[1] = cc0r.toInt()
            cc1 = cc0r shr 32
        } else {
            cc1 = cc0 shr 32
        }
        val cc2 = (z[2].toLong() and 0xffffffffL) - 1L + cc1
        z[2] = cc2.toInt()
        if (cc2 shr 32 != 0L) {
            ArrayMath.decrementFrom(6, 3, z)
        }
    }
}

fun toRect(rect: RoundedRect): Rect {
    return Rect(rect.left, rect.top, rect.right, rect.bottom)
}

fun toRectF(rect: FloatRect): RectF {
    return RectF(rect.left, rect.top, rect.right, rect.bottom)
}

fun toObjectArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    // An array that is too small is replaced by a new one of the same runtime type sized to the
    // collection. A larger array gets null right after the last element. Example: 2 elements into
    // a 5-slot array fill slots 0 and 1 and set slot 2 to null.
    val size = collection.size
    val result: Array<Any?> = if (array.size < size) {
        var copy: Array<Any?> = array
        if (copy.size != 0) {
            copy = Arrays.copyOf(copy, 0)!!
        }
        Arrays.copyOf(copy, size)!!
    } else {
        array
    }
    copyToArray(collection, result)
    if (result.size > size) {
        result[size] = null
    }
    return result
}

fun fromRectF(rect: RectF): FloatRect {
    return FloatRect(rect.left, rect.top, rect.right, rect.bottom)
}

fun checkLineRange(minLines: Int, maxLines: Int) {
    // Both counts must be positive, and minLines must not exceed maxLines; each failed rule is
    // passed to ArgumentErrors.report. Example: 3 and 2 fail only the second rule.
    if (!(minLines > 0 && maxLines > 0)) {
        ArgumentErrors.report("both minLines $minLines and maxLines $maxLines must be greater than zero")
    }
    if (!(minLines <= maxLines)) {
        ArgumentErrors.report("minLines $minLines must be less than or equal to maxLines $maxLines")
    }
}
