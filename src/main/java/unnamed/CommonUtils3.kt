/*
 * Standalone helpers that share no state: saturating arithmetic and compare-and-set loops on
 * AtomicLong counters, big- and little-endian packing of ints and longs in byte arrays, charset
 * coding against ByteSource and ByteSink, octal escaping of a ByteString, descriptor and Bundle
 * lookups, a Glide image load and overflow-aware duration subtraction. addAndGet, addAndGetClamped
 * and produced each return early on a counter at Long.MAX_VALUE, so that value never changes
 * through them. The long readers and writers are built from the int ones: big-endian puts the high
 * half first, little-endian the low half first.
 */
package unnamed

import android.os.Bundle
import android.widget.ImageView

import androidx.datastore.preferences.protobuf.ByteString

import com.bumptech.glide.load.DecodeFormat

import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder
import java.util.concurrent.atomic.AtomicLong

import kotlin.reflect.KClass
import kotlin.text.Charsets
import kotlin.text.StringsKt
import kotlin.time.DurationUnit

import kotlinx.serialization.descriptors.SerialDescriptor

@JvmField val bufferPoolSmall = ConverterFunction(12)
@JvmField val bufferPoolLarge = ServiceFactory(24)
@JvmField val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()

// Adds to the counter unless it is already unbounded; returns the previous value.
fun addAndGet(
    receiver: AtomicLong,
    delta: Long
): Long {
    // The loop retries until compareAndSet succeeds against the value just read, so a concurrent
    // change is never lost; e.g. cur 5 and delta 3 store 8 and return 5.
    var cur: Long
    do {
        cur = receiver.get()
        if (cur == Long.MAX_VALUE) return Long.MAX_VALUE
    } while (!receiver.compareAndSet(cur, addCap(cur, delta)))
    return cur
}

// Like addAndGet, but also leaves a counter at Long.MIN_VALUE untouched.
fun addAndGetClamped(
    receiver: AtomicLong,
    delta: Long
): Long {
    var cur: Long
    do {
        cur = receiver.get()
        if (cur == Long.MIN_VALUE) return Long.MIN_VALUE
        if (cur == Long.MAX_VALUE) return Long.MAX_VALUE
    } while (!receiver.compareAndSet(cur, addCap(cur, delta)))
    return cur
}

// Sum that saturates at Long.MAX_VALUE on overflow.
fun addCap(
    value: Long,
    delta: Long
): Long {
    val res: Long = value + delta
    // Any negative sum becomes Long.MAX_VALUE; e.g. (Long.MAX_VALUE - 1) + 5 wraps below zero and
    // comes back as Long.MAX_VALUE, while 5 + 3 stays 8.
    return if (res < 0L) Long.MAX_VALUE else res
}

fun readIntBigEndian(offset: Int, bytes: ByteArray): Int {
    // Byte.toInt sign-extends, so the lower three bytes are masked with 0xff; the first needs no
    // mask because shl 24 pushes the extra bits out. E.g. 01 02 03 04 reads as 0x01020304.
    val high: Int = (bytes[offset].toInt() shl 24) or
        ((bytes[offset + 1].toInt() and 0xff) shl 16) or
        ((bytes[offset + 2].toInt() and 0xff) shl 8)
    return (bytes[offset + 3].toInt() and 0xff) or high
}

fun readLongBigEndian(offset: Int, bytes: ByteArray): Long {
    val high: Int = readIntBigEndian(offset, bytes)
    // Both halves are masked to 32 bits before they are combined; without the mask a negative low
    // int would set all upper bits.
    return (readIntBigEndian(offset + 4, bytes).toLong() and 0xffffffffL) or ((high.toLong() and 0xffffffffL) shl 32)
}

fun CharsetDecoder.decodeWithCharsetDecoder(
    input: ByteSource
): String {
    val actualLimit: Int = minOf(Int.MAX_VALUE.toLong(), input.buffer.size).toInt()
    val dst: StringBuilder = StringBuilder(actualLimit)
    // The decoder is consulted only for its charset: UTF-8 goes through SourceText.readAllText,
    // and any other charset reads the raw bytes and builds the String with that charset.
    if (charset() == Charsets.UTF_8) {
        dst.append(SourceText.readAllText(input))
    } else {
        InputChecks.checkInput(input)
        val bytes: ByteArray = PriceFormatter.readBytes(input, -1)
        ByteArrayWrapper(bytes)
        dst.append(String(bytes, charset()))
    }
    return dst.toString()
}

// Reuses the given flow when it already wraps the same functions.
fun wrapWithTransform(
    flow: FlowSource,
    selector: Function1<*, *>,
    transform: Function2<*, *, *>
): TransformFlow {
    // Reuse depends on identity (===) of both functions, so an equal but distinct lambda still
    // gets a new TransformFlow.
    if (flow is TransformFlow && flow.selector === selector && flow.transform === transform) {
        return flow
    }
    return TransformFlow(flow, selector, transform)
}

fun CharsetEncoder.encodeToSink(
    destination: ByteSink,
    input: CharSequence,
    startIndex: Int,
    endIndex: Int
) {
    // Each pass writes the bytes from ArrayMath.encodeToBytes and moves index forward by their
    // count; an empty or reversed range writes nothing.
    var index = startIndex
    if (index < endIndex) {
        do {
            val bytes: ByteArray = ArrayMath.encodeToBytes(this, input, index, endIndex)
            destination.write(bytes, 0, bytes.size)
            val length = bytes.size
            check(length >= 0)
            index += length
        } while (index < endIndex)
    }
}

fun escapeBytes(
    input: ByteString
): String {
    val builder: StringBuilder = StringBuilder(input.size())
    for (i in 0 until input.size()) {
        val b: Int = input.f(i).toInt()
        // Quote, apostrophe, backslash and the control codes 7 through 13 get letter escapes; e.g.
        // 10 becomes \n.
        when (b) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                if (b >= 32 && b <= 126) {
                    builder.append(b.toChar())
                } else {
                    // Three-digit octal escape
                    builder.append('\\')
                    // The three octal digits take 2, 3 and 3 bits, each offset by 48 ('0'), so the
                    // first digit stays within 0..3 even for a negative int; e.g. 1 gives \001 and
                    // 127 gives \177.
                    builder.append(((b ushr 6 and 3) + 48).toChar())
                    builder.append(((b ushr 3 and 7) + 48).toChar())
                    builder.append(((b and 7) + 48).toChar())
                }
            }
        }
    }
    return builder.toString()
}

fun SerialDescriptor.getSerialKClass(): KClass<*>? {
    // Wrappers are unwrapped through original recursively until a KClassDescriptor is reached; any
    // other descriptor yields null.
    if (this is KClassDescriptor) {
        return kClass
    }
    if (this is DescriptorWrapper) {
        return original.getSerialKClass()
    }
    return null
}

fun Bundle.getOrThrow(
    key: String
): Bundle {
    return getBundle(key) ?: throw IllegalArgumentException(
        "No valid saved state was found for the key '" + key +
            "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
    )
}

fun infinityOfSign(value: Long): Long {
    if (value < 0L) {
        return DurationValue.NEG_INFINITE
    }
    return DurationValue.INFINITE
}

fun writeIntBigEndian(
    value: Int,
    offset: Int,
    bytes: ByteArray
) {
    // toByte keeps only the low 8 bits of each shift, so 0x01020304 at offset 0 is stored as 01 02
    // 03 04, and writeIntLittleEndian stores it as 04 03 02 01.
    bytes[offset] = (value ushr 24).toByte()
    bytes[offset + 1] = (value ushr 16).toByte()
    bytes[offset + 2] = (value ushr 8).toByte()
    bytes[offset + 3] = value.toByte()
}

fun writeIntLittleEndian(
    value: Int,
    offset: Int,
    bytes: ByteArray
) {
    bytes[offset] = value.toByte()
    bytes[offset + 1] = (value ushr 8).toByte()
    bytes[offset + 2] = (value ushr 16).toByte()
    bytes[offset + 3] = (value ushr 24).toByte()
}

fun readIntLittleEndian(
    offset: Int,
    bytes: ByteArray
): Int {
    // The top byte is shifted by 24 unmasked and sets the sign; the lower three are masked against
    // sign extension.
    val low: Int = (bytes[offset].toInt() and 255) or
        ((bytes[offset + 1].toInt() and 255) shl 8) or
        ((bytes[offset + 2].toInt() and 255) shl 16)
    return (bytes[offset + 3].toInt() shl 24) or low
}

// Reads count little-endian ints from the start of bytes into dst.
fun readIntsLittleEndian(
    bytes: ByteArray,
    dst: IntArray,
    count: Int
) {
    // Int i comes from bytes 4*i until 4*i+4, so bytes needs at least 4*count entries.
    var offset = 0
    for (index in 0 until count) {
        dst[index] = readIntLittleEndian(offset, bytes)
        offset += 4
    }
}

fun readLongLittleEndian(offset: Int, bytes: ByteArray): Long {
    val low: Int = readIntLittleEndian(offset, bytes)
    return ((readIntLittleEndian(offset + 4, bytes).toLong() and 0xffffffffL) shl 32) or (low.toLong() and 0xffffffffL)
}

fun loadDrawableResource(
    view: ImageView,
    resourceId: Int,
    requestListener: UiActionLambda?,
    flags: Int
) {
    var listener = requestListener
    if ((flags and 0x40) != 0) {
        listener = null
    }
    var resourceKind = ResourceKind.FOR_DRAWABLE
    try {
        val resourceName: String = view.context.resources.getResourceEntryName(resourceId)
        // Only a resource whose type name is drawable and that fails the "_bitmap" check stays
        // FOR_DRAWABLE; every other one becomes FOR_BITMAP.
        if (!(view.context.resources.getResourceTypeName(resourceId) == "drawable" &&
                !StringsKt.I(resourceName, "_bitmap", false))
        ) {
            resourceKind = ResourceKind.FOR_BITMAP
        }
    } catch (e: Exception) {
        // A resource that cannot be resolved is loaded like a bitmap.
        resourceKind = ResourceKind.FOR_BITMAP
    }
    val baseOptions = ImageOptions()
    val format = DecodeFormat.PREFER_RGB_565
    Checks.checkNotNull(format)
    // Bitmap and animated decoding both use RGB_565; the load is not cacheable, skips the disk
    // cache and is center-cropped.
    val options = baseOptions.set(BitmapDecodeOptions.FORMAT, format)
        .set(AnimatedDecodeOptions.FORMAT, format)
        .set(ScalingStrategy.OPTION, ScalingStrategy.STANDARD)
        .setCacheable(false)
        .resourceKind(resourceKind)
        .maxSize(Int.MIN_VALUE, Int.MIN_VALUE)
        .centerCrop()
        .disableDiskCache()
    com.bumptech.glide.a.c(view.context).j(resourceId).a(options).s(ImageLoadListener(listener)).x(view)
}

fun writeLongBigEndian(
    offset: Int,
    value: Long,
    bytes: ByteArray
) {
    // The parameter order here is offset, value, bytes, unlike writeIntBigEndian; the high 32 bits
    // go to offset and the low 32 bits to offset + 4.
    writeIntBigEndian((value ushr 32).toInt(), offset, bytes)
    writeIntBigEndian((value and 0xffffffffL).toInt(), offset + 4, bytes)
}

// Product that saturates at Long.MAX_VALUE on overflow.
fun saturatedMul(
    value: Long,
    factor: Long
): Long {
    val result: Long = value * factor
    // When both operands lie in 0 until 2^31 the product fits and needs no check; otherwise
    // dividing back detects a wrap, and value != 0 guards the division. E.g. 2^32 * 2^32 wraps to
    // 0, and 0 / 2^32 is not 2^32, so the result is Long.MAX_VALUE.
    if (((value or factor) ushr 31) != 0L && value != 0L && result / value != factor) {
        return Long.MAX_VALUE
    }
    return result
}

fun produced(
    requested: AtomicLong,
    n: Long
) {
    do {
        // Subtracts n from the outstanding count with a compare-and-set retry; e.g. current 5 and
        // n 3 store 2.
        val current: Long = requested.get()
        if (current == Long.MAX_VALUE) return
        var update: Long = current - n
        // Producing more than was requested is reported through SelectionCalculator.onError, and
        // the count is stored as 0 instead of going negative.
        if (update < 0L) {
            SelectionCalculator.onError(IllegalStateException("More produced than requested: $update"))
            update = 0L
        }
    } while (!requested.compareAndSet(current, update))
}

fun subtractDurations(
    thisValue: Long,
    otherValue: Long,
    unit: DurationUnit
): Long {
    // The following sign test is negative only when result differs in sign from thisValue and
    // matches otherValue, that is when the operands had opposite signs and the difference wrapped.
    val result: Long = thisValue - otherValue
    // The subtraction overflowed
    if (((result xor thisValue) and (result xor otherValue).inv()) < 0L) {
        // For units finer than milliseconds, whole milliseconds and the remainders are subtracted
        // apart so neither overflows; e.g. in nanoseconds, 2_500_000 and 1_200_000 split into 2 -
        // 1 = 1 ms and 500_000 - 200_000 = 300_000 ns.
        if (unit < DurationUnit.MILLISECONDS) {
            val unitsPerMilli: Long = DurationMathKt.convertUnit(1L, DurationUnit.MILLISECONDS, unit)
            val fullMillis: Long = thisValue / unitsPerMilli - otherValue / unitsPerMilli
            val remainder: Long = thisValue % unitsPerMilli - otherValue % unitsPerMilli
            return DurationValue.plus(
                CompletionTextExtractor.toDuration(fullMillis, DurationUnit.MILLISECONDS),
                CompletionTextExtractor.toDuration(remainder, unit)
            )
        }
        // At millisecond or coarser units the wrapped result has the wrong sign, so the infinity
        // chosen from it is passed through DurationValue.negate.
        return DurationValue.negate(infinityOfSign(result))
    }
    return CompletionTextExtractor.toDuration(result, unit)
}
