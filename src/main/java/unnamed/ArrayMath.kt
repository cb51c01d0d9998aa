/*
 * Works on unsigned multi-word integers stored in IntArray with word 0 least significant, adding,
 * subtracting, shifting, comparing and converting to and from BigInteger, with carries and borrows
 * returned instead of kept anywhere. Single-word operations hand any carry to incrementTail and
 * any borrow to decrementFrom, which walk upward only until a word stops wrapping. The same
 * companion also builds price strings from billing data, sets up GL textures and turns queued GL
 * errors into an exception, and wraps Compose modifiers for click handling. It also scans text for
 * line boundaries, encodes query parameters and character ranges, and maps indexes to bitmap
 * configs. Callers must pass arrays holding at least len words, since no method checks sizes.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.ext.formatCurrencyNoSpaces
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLU
import android.os.Build
import android.view.KeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.semantics.Role
import androidx.media3.common.util.GlUtil
import co.solvaza.library.objects.SkuInfo
import co.solvaza.library.utils.BillingUtils
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.CharBuffer
import java.nio.FloatBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder

abstract class ArrayMath : SharedUtilities {

    companion object {

        /**
         * Companion members exist once per process, so every caller shares this value and the pool
         * below.
         */
        var pendingTimestamp: Long = 0L
        val sharedPool = ObjectPool(2)

        /**
         * Splits x into 64-bit words, lowest first; for bits = 256 the count is (256 + 63) >> 6 =
         * 4. Negative values or values wider than bits throw, so the array always holds x exactly.
         */
        fun toLongArray(x: BigInteger, bits: Int): LongArray {
            if (x.signum() < 0 || x.bitLength() > bits) {
                throw IllegalArgumentException()
            }
            val count = (bits + 63) shr 6
            val result = LongArray(count)
            var u = x
            var i = 0
            while (i < count) {
                // toLong keeps only the low 64 bits, and the shift then moves the next word down.
                result[i] = u.toLong()
                u = u shr 64
                i++
            }
            return result
        }

        fun isOdd(x: IntArray): Int {
            // Returns 1 when the lowest word's low bit is set, which is the parity of the whole
            // number.
            return x[0] and 1
        }


        /**
         * Substitutes the formatted price for every "%@" in the title; a null title yields an
         * empty string.
         */
        fun formatTitle(info: PriceInfo, skuInfo: SkuInfo): String {
            val pricePerUnitFormated = SkuPriceFormatter.formatPrice(skuInfo)
            return (info.title ?: "").replace("%@", pricePerUnitFormated)
        }

        /**
         * Converts micros to whole units and spreads them over the period count, so 9,990,000
         * micros over 3 periods gives 3.33. A null period count is treated as 1.
         */
        fun formatUnitPrice(info: PriceInfo, skuInfo: SkuInfo): String {
            val price = BillingUtils.getPriceMicros(skuInfo.sku.details) / 1e6f
            val pricePerUnit = price / (info.periodCount ?: 1)
            return skuInfo.sku.details.formatCurrencyNoSpaces(pricePerUnit)
        }

        val Charset.canonicalName: String
            get() = this.name()

        /**
         * Compares from the top word down, so the first differing word decides; equal arrays and
         * len 0 both return true.
         */
        fun isGreaterOrEqualUnsigned(x: IntArray, y: IntArray, len: Int): Boolean {
            var i = len - 1
            while (i >= 0) {
                // Flipping the sign bit maps unsigned order onto signed order, so 0xFFFFFFFF
                // compares above 1 instead of below.
                var x1 = x[i] xor Int.MIN_VALUE
                var y1 = y[i] xor Int.MIN_VALUE
                if (x1 < y1) return false
                if (x1 > y1) return true
                --i
            }
            return true
        }

        /**
         * Increments a fixed 16-word counter; the carry stops at the first word that does not wrap
         * to zero. It returns 1 only when all 16 words wrapped.
         */
        fun incrementCounter(counter: IntArray): Int {
            for (i in 0..<16) {
                if (++counter[i] != 0) {
                    return 0
                }
            }
            return 1
        }

        /**
         * Writes a + 1 into b over pos words; once the carry stops, the rest of a is copied
         * unchanged so b holds the full sum. It returns 1 when every word wrapped.
         */
        fun incrementInto(a: IntArray, b: IntArray, pos: Int): Int {
            var i = 0
            while (i < pos) {
                val c: Int = a[i] + 1
                b[i] = c
                ++i
                if (c != 0) {
                    while (i < pos) {
                        b[i] = a[i]
                        ++i
                    }
                    return 0
                }
            }
            return 1
        }

        /**
         * Propagates a carry by incrementing words from pos upward, stopping at the first word
         * that does not become zero; it returns 1 if the carry leaves the top.
         */
        fun incrementTail(counterSize: Int, pos: Int, counter: IntArray): Int {
            var j: Int
            j = pos
            while (j < counterSize) {
                if (++counter[j] != 0) {
                    return 0
                }
                j++
            }
            return 1
        }

        /**
         * Same carry walk as incrementTail, from pos up to counterSize.
         */
        fun incrementRange(counterSize: Int, pos: Int, counter: IntArray): Int {
            var j: Int
            j = pos
            while (j < counterSize) {
                if (++counter[j] != 0) {
                    return 0
                }
                j++
            }
            return 1
        }


        /**
         * True only for key codes that match play, pause, next or previous.
         */
        val KeyEvent.isMediaSessionKey: Boolean
            get() {
                val keyCode = KeyEventKeys.keyOf(this)
                return MediaKeys.matches(keyCode, MediaKeys.PLAY) ||
                        MediaKeys.matches(keyCode, MediaKeys.PAUSE) ||
                        MediaKeys.matches(keyCode, MediaKeys.NEXT) ||
                        MediaKeys.matches(keyCode, MediaKeys.PREVIOUS)
            }

        /**
         * Checks for the value one: word 0 must be 1 and every higher word below len must be zero.
         */
        fun isOne(len: Int, x: IntArray): Boolean {
            if (x[0] != 1) {
                return false
            }
            for (i in 1..<len) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        fun isZero(len: Int, x: IntArray): Boolean {
            for (i in 0..<len) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }


        /**
         * Computes only the borrow of x - y without storing the difference, so it serves as a
         * comparison. The result is 0 when x >= y and -1 otherwise.
         */
        fun subtractReturnBorrow(x: IntArray, y: IntArray, len: Int): Int {
            var bor: Long = 0
            for (i in 0..<len) {
                bor += (0xffffffffL and x[i].toLong()) - (0xffffffffL and y[i].toLong())
                // The arithmetic shift keeps the borrow as 0 or -1 for the next word.
                bor = bor shr 32
            }
            return bor.toInt()
        }

        /**
         * Uses the same per-period price as formatUnitPrice multiplied by four; for 12.00 over 12
         * periods, 1.00 per period gives 4.00 in the subtitle.
         */
        fun formatSubtitle(info: PriceInfo, skuInfo: SkuInfo): String {
            val price = BillingUtils.getPriceMicros(skuInfo.sku.details) / 1e6f
            val pricePerUnit = price / (info.periodCount ?: 1)
            val totalPrice = pricePerUnit * 4
            return skuInfo.sku.details.formatCurrencyNoSpaces(totalPrice).let {
                (info.subtitle ?: "").replace("%@", it)
            }
        }


        /**
         * Shifts x left one bit into z, with the top bit of carry entering word 0, and returns the
         * bit shifted out of the top word.
         */
        fun shiftLeftOne(len: Int, carry: Int, x: IntArray, z: IntArray): Int {
            var c = carry
            for (i in 0..<len) {
                val next = x[i]
                z[i] = c ushr 31 or (next shl 1)
                c = next
            }
            return c ushr 31
        }

        fun shiftLeftTwo(len: Int, x: IntArray): Int {
            var c = 0
            for (i in 0..<len) {
                val next = x[i]
                // A shift count of -2 uses only its low five bits, so it acts as ushr 30 and
                // brings the top two bits of the previous word into this one.
                x[i] = c ushr -2 or (next shl 2)
                c = next
            }
            return c ushr -2
        }


        /**
         * Despite the name, this shifts x left by three bits into z; ushr -3 acts as ushr 29, and
         * the return value holds the three bits shifted out of the top.
         */
        fun shiftRightThree(x: IntArray, z: IntArray, len: Int): Int {
            var c = 0
            for (i in 0..<len) {
                val next = x[i]
                z[i] = c ushr -3 or (next shl 3)
                c = next
            }
            return c ushr -3
        }

        /**
         * Stores x - y in z word by word and returns 0 or -1 as the final borrow; z may be the
         * same array as x or y because each word is read before it is written.
         */
        fun subtract(len: Int, x: IntArray, y: IntArray, z: IntArray): Int {
            var bor: Long = 0
            for (i in 0..<len) {
                bor += (0xffffffffL and x[i].toLong()) - (0xffffffffL and y[i].toLong())
                z[i] = bor.toInt()
                bor = bor shr 32
            }
            return bor.toInt()
        }


        /**
         * Subtracts the two-word value with word in the low half and 1 in the high half. Any
         * borrow from word 1 continues through decrementFrom from word 2; len must be at least 2.
         */
        fun subtractFromWord(len: Int, word: Int, z: IntArray) {
            var bor = (0xffffffffL and z[0].toLong()) - (0xffffffffL and word.toLong())
            z[0] = bor.toInt()

            bor = (0xffffffffL and z[1].toLong()) - 1 + (bor shr 32)
            z[1] = bor.toInt()
            if ((bor shr 32) != 0L) {
                decrementFrom(len, 2, z)
            }
        }

        /**
         * Subtracts x from the len words of z that start at yOff and returns the borrow as 0 or
         * -1; words of z outside that window are untouched.
         */
        fun subtractAt(len: Int, yOff: Int, x: IntArray, z: IntArray): Int {
            var bor: Long = 0
            for (i in 0..<len) {
                bor += (0xffffffffL and z[i + yOff].toLong()) - (0xffffffffL and x[i].toLong())
                z[i + yOff] = bor.toInt()
                bor = bor shr 32
            }
            return bor.toInt()
        }

        /**
         * Replaces y with y - x; the final borrow is discarded, so an underflow wraps modulo
         * 2^(32*len).
         */
        fun subtractInto(x: IntArray, y: IntArray, len: Int) {
            var bor: Long = 0
            for (i in 0..<len) {
                bor += (0xffffffffL and y[i].toLong()) - (0xffffffffL and x[i].toLong())
                y[i] = bor.toInt()
                bor = bor shr 32
            }
        }


        /**
         * Lays the words out big-endian for BigInteger, so word 0 lands in the last four bytes.
         * Zero words are skipped because a new array already holds zeros, and signum 1 keeps the
         * result non-negative.
         */
        fun toBigInteger(n: Int, x: IntArray): BigInteger {
            val bs = ByteArray(n shl 2)
            for (i in 0..<n) {
                val next = x[i]
                if (next != 0) {
                    BytePacking.writeIntBigEndian(next, (n - 1 - i) shl 2, bs)
                }
            }
            return BigInteger(1, bs)
        }

        /**
         * Indexes 3 and 4 need API 26 and fall back to ARGB_8888 on older devices, as does any
         * unknown index.
         */
        fun bitmapConfig(index: Int): Bitmap.Config {
            return when (index) {
                0 -> Bitmap.Config.ARGB_8888
                1 -> Bitmap.Config.ALPHA_8
                2 -> Bitmap.Config.RGB_565
                3 -> {
                    if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.RGBA_F16
                    else Bitmap.Config.ARGB_8888
                }

                4 -> {
                    if (Build.VERSION.SDK_INT >= 26) Bitmap.Config.HARDWARE
                    else Bitmap.Config.ARGB_8888
                }

                else -> Bitmap.Config.ARGB_8888
            }
        }

        /**
         * Stores x + y in z and returns the carry, 0 or 1; the unsigned shift keeps the carry
         * non-negative.
         */
        fun add(len: Int, x: IntArray, y: IntArray, z: IntArray): Int {
            var c: Long = 0
            for (i in 0..<len) {
                c += (0xffffffffL and x[i].toLong()) + (0xffffffffL and y[i].toLong())
                z[i] = c.toInt()
                c = c ushr 32
            }
            return c.toInt()
        }

        /**
         * Adds the two-word value with word in the low half and 1 in the high half; a carry out of
         * word 1 continues through incrementTail from word 2, and any carry out of the top is
         * dropped.
         */
        fun addToWord(len: Int, word: Int, z: IntArray) {
            var c = (0xffffffffL and z[0].toLong()) + (0xffffffffL and word.toLong())
            z[0] = c.toInt()
            c = (0xffffffffL and z[1].toLong()) + 1 + (c ushr 32)
            z[1] = c.toInt()
            if ((c ushr 32) != 0L) {
                incrementTail(len, 2, z)
            }
        }

        /**
         * Accumulates x + y into z in place; the carry per word can reach 2 because three words
         * are summed.
         */
        fun addThree(len: Int, x: IntArray, y: IntArray, z: IntArray): Int {
            var c: Long = 0
            for (i in 0..<len) {
                c += (0xffffffffL and x[i].toLong()) +
                        (0xffffffffL and y[i].toLong()) +
                        (0xffffffffL and z[i].toLong())
                z[i] = c.toInt()
                c = c ushr 32
            }
            return c.toInt()
        }


        /**
         * Adds x into the window of z starting at xOff and returns the carry out of its top word.
         */
        fun addAt(len: Int, xOff: Int, x: IntArray, z: IntArray): Int {
            var c: Long = 0L
            for (i in 0..<len) {
                val compositeWord = (0xffffffffL and x[i].toLong()) + (0xffffffffL and z[i + xOff].toLong()) + c
                val truncatedWord = compositeWord.toInt()
                z[i + xOff] = truncatedWord
                c = compositeWord ushr 32
            }
            return c.toInt()
        }


        /**
         * Adds x into y in place and returns the final carry.
         */
        fun addInto(x: IntArray, y: IntArray, len: Int): Int {
            var c = 0L
            for (i in 0..<len) {
                val sum = (0xffffffff and x[i].toLong()) + (y[i].toLong() and 0xffffffff) + c
                y[i] = sum.toInt()
                c = sum ushr 32
            }
            return c.toInt()
        }

        /**
         * Adds one word at index and ripples any carry upward; a carry past len is lost because
         * incrementTail's result is ignored.
         */
        fun addAtIndex(len: Int, word: Int, index: Int, z: IntArray) {
            val c = (0xffffffffL and word.toLong()) + (0xffffffffL and z[index].toLong())
            z[index] = c.toInt()
            if ((c ushr 32) != 0L) {
                incrementTail(len, index + 1, z)
            }
        }

        /**
         * Adds a single word at the bottom and returns 1 only if the carry runs past the top word.
         */
        fun addWordAndCarry(len: Int, word: Int, z: IntArray): Int {
            val c = (0xffffffffL and word.toLong()) + (0xffffffffL and z[0].toLong())
            z[0] = c.toInt()
            if ((c ushr 32) != 0L) {
                return incrementTail(len, 1, z)
            }
            return 0
        }

        val BitmapHolder.bitmap: Bitmap
            get() {
                if (this !is BitmapHolder) {
                    throw UnsupportedOperationException("Unable to obtain android.graphics.Bitmap")
                }
                return this.value
            }

        /**
         * Binds the texture and sets linear filtering and clamp-to-edge wrapping on both axes. The
         * error check after each call makes a failure throw at the step that caused it rather than
         * at a later one.
         */
        fun setupTexture(glTarget: Int, texId: Int) {
            GLES20.glBindTexture(glTarget, texId)
            checkGlError()
            GLES20.glTexParameteri(
                glTarget,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR
            )
            checkGlError()
            GLES20.glTexParameteri(
                glTarget,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR
            )
            checkGlError()
            GLES20.glTexParameteri(
                glTarget,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE
            )
            checkGlError()
            GLES20.glTexParameteri(
                glTarget,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE
            )
            checkGlError()
        }

        /**
         * Adds y into x only when mask's low bit is set, with no branch. For mask 3, m is -1 and p
         * is 0xFFFFFFFF; for mask 2, p is 0, so z gets x and the carry is 0.
         */
        fun addMasked(
            len: Int,
            mask: Int,
            x: IntArray,
            y: IntArray,
            z: IntArray,
        ): Int {
            var c = 0L
            val m = -(mask and 1)
            for (i in 0..<len) {
                val p = 0xffffffffL and m.toLong()
                val word = (0xffffffffL and x[i].toLong()) + (0xffffffffL and y[i].toLong() and p) + c
                z[i] = word.toInt()
                c = word ushr 32
            }

            return c.toInt()
        }

        /**
         * glGetError returns one queued error per call, so the loop drains all of them before
         * throwing once with every message joined by newlines.
         */
        fun checkGlError() {
            var errorsFound = false
            val errors = StringBuilder()
            var error = GLES20.glGetError()
            while (error != GLES20.GL_NO_ERROR) {
                errorsFound = true
                if (errors.isNotEmpty()) {
                    errors.append('\n')
                }
                errors.append("glError: ")
                val errorString = GLU.gluErrorString(error)
                // Unrecognized codes have no description, so the raw code is written instead.
                if (errorString != null) {
                    errors.append(errorString)
                } else {
                    errors.append("error code: 0x").append(Integer.toHexString(error))
                }

                error = GLES20.glGetError()
            }

            if (errorsFound) {
                throw GlUtil.GlException(errors.toString())
            }
        }

        /**
         * Throws the same exception type as checkGlError so callers handle both alike.
         */
        fun checkGlCondition(condition: Boolean, message: String) {
            if (!condition) {
                throw GlUtil.GlException(message)
            }
        }


        fun Modifier.applyClickable(
            event: CardEvent?,
            interactionSource: NavigationEvent?,
            enabled: Boolean = true,
            label: String? = null,
            role: Role? = null,
            onClick: () -> Unit,
        ): Modifier {
            // The cases are tried in order: an InteractionSourceImpl source and a null source both
            // get a single InteractionEffect, and otherwise a non-null event chains
            // IndicationHelper before an effect given no source. When both are missing, the source
            // goes to InteractionSourceRegistry.
            val clickId = when {
                interactionSource is InteractionSourceImpl -> {
                    InteractionEffect(
                        event,
                        interactionSource,
                        false,
                        enabled,
                        label,
                        role,
                        onClick
                    )
                }

                interactionSource == null -> {
                    InteractionEffect(
                        event,
                        null,
                        false,
                        enabled,
                        label,
                        role,
                        onClick
                    )
                }

                event != null -> {
                    IndicationHelper.create(event, interactionSource)
                        .then(
                            InteractionEffect(
                                event,
                                null,
                                false,
                                enabled,
                                label,
                                role,
                                onClick
                            )
                        )
                }

                else -> {
                    androidx.compose.ui.b.a(
                        Modifier,
                        InteractionSourceRegistry(
                            interactionSource,
                            enabled,
                            label,
                            role,
                            onClick
                        )
                    )
                }
            }

            return this.then(clickId)
        }

        fun Modifier.clickableDefault(
            label: String? = null,
            role: Role? = null,
            onClick: () -> Unit
        ) = this.then(
            ComposedModifier(
                NoInspectorInfo,
                TermCallback(label, role, onClick)
            )
        )

        /**
         * Passes true as the third flag where applyClickable passes false; no event or role is
         * used.
         */
        fun Modifier.applyButtonSemantics(
            enabled: Boolean = true,
            label: String? = null,
            onClick: () -> Unit
        ) = this.then(InteractionEffect(null, null, true, enabled, label, null, onClick))


        fun Modifier.applyAction(
            registry: CardEvent?,
            onClick: () -> Unit
        ) = this.then(
            RefreshActionModifier(
                registry,
                onClick
            )
        )

        /**
         * Allocates a direct buffer of four bytes per float in native byte order. flip resets
         * position to 0 and sets the limit to the count written, so the buffer can be read from
         * the start.
         */
        fun toFloatBuffer(values: FloatArray): FloatBuffer {
            val bb: ByteBuffer = ByteBuffer.allocateDirect(values.size * 4)
            bb.order(ByteOrder.nativeOrder())
            val fb = bb.asFloatBuffer()
            fb.put(values)
            fb.flip()
            return fb
        }

        /**
         * Propagates a borrow by decrementing words from pos upward; a word that was 0 becomes -1
         * and the borrow continues. It returns -1 only if every word wrapped.
         */
        fun decrementFrom(len: Int, pos: Int, x: IntArray): Int {
            for (i in pos..<len) {
                if (--x[i] != -1) return 0
            }
            return -1
        }

        /**
         * Encodes each name and each of its values separately; a name with no values still gets an
         * entry with an empty list.
         */
        fun buildQueryParams(filters: QueryParameters): io1 {
            val uri = lo1(9)
            for (name in filters.names()) {
                val encodedValues = filters.valuesOf(name)?.map { UrlCodec.encodeQueryComponent(0, 0, 11, it) }.orEmpty()
                uri.addAll(key = UrlCodec.encodeQueryComponent(0, 0, 15, name), values = encodedValues)
            }
            return ReadOnlyStringValues(uri.store)
        }

        /**
         * A whole String is encoded directly and a String range is encoded from its substring;
         * both paths use the encoder's charset instead of the encoder.
         */
        fun encodeToBytes(encoder: CharsetEncoder, input: CharSequence, start: Int, end: Int): ByteArray {
            val result = if (input is String && start == 0 && end == input.length) {
                input.toByteArray(encoder.charset())
            } else if (input is String) {
                input.substring(start, end).toByteArray(encoder.charset())
            } else {
                val byteBuffer = encoder.encode(CharBuffer.wrap(input, start, end))

                (if (byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0) {
                    val array = byteBuffer.array()
                    if (array.size == byteBuffer.remaining()) array else null
                } else {
                    null
                }) ?: ByteArray(byteBuffer.remaining()).also { byteBuffer.get(it) }
            }

            return result
        }

        /**
         * Compares from the top word down; len 0 returns true.
         */
        fun isEqualArrays(x: IntArray, y: IntArray, len: Int): Boolean {
            for (i in len - 1 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns the first config whose non-null productId occurs as a substring of the SKU's
         * product id, or null when configs is null or nothing matches.
         */
        fun findMatchingProduct(
            store: DirectStoreScreenConfig,
            skuInfo: SkuInfo
        ): PriceInfo? {
            return store.configs?.find {
                (it.productId != null) && skuInfo.sku.details.productId.contains(
                    it.productId
                )
            }
        }

        /**
         * Returns the index of the first '\n' at or after startIndex, or the length when none
         * follows.
         */
        fun CharSequence.indexOfLineEnd(startIndex: Int): Int {
            for (i in startIndex..<this.length) {
                if (this[i] == '\n') {
                    return i
                }
            }
            return this.length
        }

        /**
         * Returns the index just after the nearest '\n' before startIndex, or 0; when the
         * character before startIndex is a newline, startIndex itself is returned.
         */
        fun CharSequence.indexOfLineStart(startIndex: Int): Int {
            var i = startIndex
            while (i > 0) {
                if (this[i - 1] == '\n') {
                    return i
                }
                i--
            }
            return 0
        }


        /**
         * Splits x into 32-bit words, lowest first; for bits = 255 the count is (255 + 31) >> 5 =
         * 8. Negative or too-wide values throw.
         */
        fun toIntArray(x: BigInteger, bits: Int): IntArray {
            if (x.signum() < 0 || x.bitLength() > bits) {
                throw IllegalArgumentException()
            }
            val count = (bits + 31) shr 5
            val result = IntArray(count)
            var u = x
            var i = 0
            while (i < count) {
                result[i] = u.toInt()
                u = u shr 32
                i++
            }
            return result
        }

    }

}
