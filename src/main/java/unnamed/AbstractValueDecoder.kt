/*
 * Provides a base kotlinx.serialization decoder that routes each element read it implements to the
 * matching value read, plus a companion of static helpers exposed to Java. The helpers cover
 * multi-pointer gesture math over packed offsets (centroid, spread, rotation), stream reading into
 * growing chunks, a daily free-usage counter kept as Gson JSON in shared preferences, a camera
 * flash lookup, a low-memory check, list trimming, and descriptor hashing and printing. The
 * free-usage helpers share one preference key: getDailyFreeUsage reads it, saveDailyFreeUsage
 * writes it, and initFirstFreeUsage and consumeFreeUsage build on both. readAllBytes fills queued
 * chunks and then hands them to combineBuffers to join.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.app.ActivityManager
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.SystemClock
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import java.io.IOException
import java.nio.BufferUnderflowException
import java.util.ArrayDeque
import java.util.NoSuchElementException
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Acts as both the value decoder and its own structure decoder, so subclasses supply the sequence
 * of raw values and every structural call reads from that same sequence.
 */
abstract class AbstractValueDecoder : Decoder, StructureDecoder {

    /**
     * Always reports a non-null value, so the nullable element read below always decodes and never
     * returns null on its own; only a subclass overriding this reaches the null branch.
     */
    override fun decodeNotNullMark(): Boolean = true

    /**
     * Decodes when the target type is nullable or a non-null mark is present, otherwise returns
     * null. previousValue is ignored, so an element is never merged into an earlier value.
     */
    override fun <T> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<T>,
        previousValue: T?
    ): T? = if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else null

    /**
     * Like every element read here, this ignores descriptor and index and just takes the next
     * value, so the subclass's value order alone decides which element gets which value.
     */
    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()

    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<T>,
        previousValue: T?
    ): T = decodeSerializableValue(deserializer)

    // Untyped values are not supported by this decoder.
    open fun decodeValue(): Any =
        throw SerializationException("${this::class} can't retrieve untyped values")

    /**
     * Nested structures reuse this same decoder and endStructure does nothing, so there is no
     * per-structure state to open or close.
     */
    override fun beginStructure(descriptor: SerialDescriptor): StructureDecoder = this

    override fun endStructure(descriptor: SerialDescriptor) {

    }

    /**
     * Inline values are read through this same decoder; decodeInlineElement below resolves the
     * element's descriptor and ends up here.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeInlineElement(descriptor: StructureDescriptor, index: Int): Decoder = decodeInline(descriptor.getElementDescriptor(index))

    /**
     * Boolean, float, double, char, string and enum reads all cast the result of decodeValue, so a
     * subclass must override decodeValue or these methods; a value of the wrong runtime type
     * throws ClassCastException.
     */
    override fun decodeBoolean(): Boolean = decodeValue() as Boolean

    /**
     * Integer reads have no default and must be implemented by every concrete subclass.
     */
    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    override fun decodeFloat(): Float = decodeValue() as Float

    override fun decodeDouble(): Double = decodeValue() as Double

    override fun decodeChar(): Char = decodeValue() as Char

    override fun decodeString(): String = decodeValue() as String

    /**
     * Returns whatever Int decodeValue yields, taken as the element index within enumDescriptor.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = decodeValue() as Int

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()

    override fun decodeByteElement(descriptor: StructureDescriptor, index: Int): Byte = decodeByte()

    override fun decodeShortElement(descriptor: StructureDescriptor, index: Int): Short = decodeShort()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    override fun decodeCharElement(descriptor: StructureDescriptor, index: Int): Char = decodeChar()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    companion object {
        // Named marker objects published as plain static fields for Java callers.
        @JvmField
        val NULL = MarkerSymbol("NULL", 6, false)

        @JvmField
        val UNINITIALIZED = MarkerSymbol("UNINITIALIZED", 6, false)

        @JvmField
        val DONE = MarkerSymbol("DONE", 6, false)

        // Packed form of an unspecified offset.
        private const val UNSPECIFIED_OFFSET = 9205357640488583168L

        // Treats the packed offset as two float bit patterns, high 32 bits and low 32 bits, and
        // returns minus atan2(high, low) in degrees. Both parts zero return 0 directly. Example:
        // high 1.0 and low 0.0 give atan2 of π/2, so the result is -90.
        @JvmStatic
        fun angle(offset: Long): Float {
            val xBits = (offset shr 32).toInt()
            if (Float.fromBits(xBits) == 0.0f && Float.fromBits((offset and 0xffffffffL).toInt()) == 0.0f) {
                return 0.0f
            }
            return -Math.atan2(
                Float.fromBits(xBits).toDouble(),
                Float.fromBits((offset and 0xffffffffL).toInt()).toDouble()
            ).toFloat() * 180.0f / 3.1415927f
        }

        // Averages the current or previous positions of the changes the predicate accepts. With no
        // accepted change it returns UNSPECIFIED_OFFSET instead of dividing by zero, and callers
        // check for that value. Example: two accepted positions are summed, then divided by 2.
        @JvmStatic
        fun calculateCentroid(
            event: PointerEventData,
            useCurrent: Boolean,
            predicate: (PointerChangeData) -> Boolean
        ): Long {
            val changes = event.changes
            val size = changes.size
            var centroid = 0L
            var count = 0
            for (i in 0 until size) {
                val change = changes[i] as PointerChangeData
                if (predicate(change)) {
                    centroid = PackedOffsets.plus(centroid, if (useCurrent) change.position else change.previousPosition)
                    count++
                }
            }
            if (count == 0) {
                return UNSPECIFIED_OFFSET
            }
            return PackedOffsets.div(centroid, count)
        }

        // Mean distance from the centroid over pointers pressed in both the previous and current
        // state, measuring positions and centroid from the same frame chosen by useCurrent. An
        // unspecified centroid returns 0.
        @JvmStatic
        fun calculateCentroidSize(event: PointerEventData, useCurrent: Boolean): Float {
            val centroid = calculateCentroid(event, useCurrent, PointerChangeFilter(0))
            if (PackedOffsets.isEqual(centroid, UNSPECIFIED_OFFSET)) {
                return 0.0f
            }
            val changes = event.changes
            val size = changes.size
            var distanceSum = 0.0f
            var count = 0
            for (i in 0 until size) {
                val change = changes[i] as PointerChangeData
                if (change.pressed && change.previousPressed) {
                    distanceSum = PackedOffsets.distance(
                        PackedOffsets.minus(if (useCurrent) change.position else change.previousPosition, centroid)
                    ) + distanceSum
                    count++
                }
            }
            return distanceSum / count
        }

        // Weighted mean change, in degrees, of each pointer's angle around its centroid between
        // the previous and current frame. It needs at least two pointers pressed in both frames,
        // else returns 0. Each pointer's weight is half the length of its current plus previous
        // offset, so pointers farther from the centroid count more; a total weight of 0 also
        // returns 0.
        @JvmStatic
        fun calculateRotation(event: PointerEventData): Float {
            val changes = event.changes
            val size = changes.size
            var pressedCount = 0
            for (i in 0 until size) {
                val change = changes[i] as PointerChangeData
                pressedCount += if (change.previousPressed && change.pressed) 1 else 0
            }
            if (pressedCount >= 2) {
                val currentCentroid = calculateCentroid(event, true, PointerChangeFilter(0))
                val previousCentroid = calculateCentroid(event, false, PointerChangeFilter(0))
                val changeCount = changes.size
                var weightSum = 0.0f
                var rotationSum = 0.0f
                for (i in 0 until changeCount) {
                    val change = changes[i] as PointerChangeData
                    if (change.pressed && change.previousPressed) {
                        val previousOffset = PackedOffsets.minus(change.previousPosition, previousCentroid)
                        val currentOffset = PackedOffsets.minus(change.position, currentCentroid)
                        val previousAngle = angle(previousOffset)
                        var angleDiff = angle(currentOffset) - previousAngle
                        val weight = PackedOffsets.distance(PackedOffsets.plus(currentOffset, previousOffset)) / 2.0f
                        // Keep the difference within [-180, 180] degrees.
                        if (angleDiff > 180.0f) {
                            // Example: previous angle 170 and current -170 give -340, corrected to
                            // 20.
                            angleDiff -= 360.0f
                        } else if (angleDiff < -180.0f) {
                            angleDiff += 360.0f
                        }
                        rotationSum += angleDiff * weight
                        weightSum += weight
                    }
                }
                if (weightSum != 0.0f) {
                    return rotationSum / weightSum
                }
            }
            return 0.0f
        }

        // Joins queued chunks into one array of exactly totalLength bytes, consuming them from the
        // deque. If the first chunk already has that size it is returned as is; otherwise copyOf
        // truncates or zero-pads it and later chunks fill the rest. Example: total 600 with chunks
        // of 128 and 512 copies 128 then 472 bytes. Too few queued bytes make remove() throw
        // NoSuchElementException.
        @JvmStatic
        fun combineBuffers(totalLength: Int, buffers: ArrayDeque<ByteArray>): ByteArray {
            if (buffers.isEmpty()) {
                return ByteArray(0)
            }
            val first = buffers.remove()
            if (first.size == totalLength) {
                return first
            }
            var remaining = totalLength - first.size
            val result = first.copyOf(totalLength)
            while (remaining > 0) {
                val buffer = buffers.remove()
                val count = Math.min(remaining, buffer.size)
                System.arraycopy(buffer, 0, result, totalLength - remaining, count)
                remaining -= count
            }
            return result
        }

        // Reads the JSON string stored under the daily-usage key; kClass is fixed to String, so
        // only the getString branch runs. A failed read keeps the empty default, and empty text or
        // any Gson failure, including a null parse result hitting !!, yields DailyFreeUsage(0).
        @JvmStatic
        fun getDailyFreeUsage(pref: BaseSharePreference): DailyFreeUsage {
            val key = SharedPreferenceKey.STRING_JSON_DAILY_FREE_USAGE
            var value: Any = ""
            try {
                val name = key.name
                val preferences = ExtensionUtils.getPreferences(pref.context)
                val kClass: KClass<*> = String::class
                val stored: Any? = if (kClass == Int::class) {
                    preferences.getInt(name, value as Int)
                } else if (kClass == Long::class) {
                    preferences.getLong(name, value as Long)
                } else if (kClass == Boolean::class) {
                    preferences.getBoolean(name, value as Boolean)
                } else if (kClass == String::class) {
                    preferences.getString(name, "")
                } else if (kClass == Float::class) {
                    preferences.getFloat(name, value as Float)
                } else if (kClass == Set::class) {
                    preferences.getStringSet(name, null)
                } else {
                    value
                }
                if (stored != null) {
                    value = stored
                }
            } catch (e: Exception) {
            }
            val json = value as String
            if (json.length == 0) {
                return DailyFreeUsage(0)
            }
            return try {
                val parsed: DailyFreeUsage? = GsonProvider.getGson().fromJson(json, DailyFreeUsageTypeToken().type)
                parsed!!
            } catch (e: Exception) {
                DailyFreeUsage(0)
            }
        }

        @JvmStatic
        fun getRemainingFreeUsage(pref: BaseSharePreference): Int {
            // Negative stored counts are clamped, e.g. -3 becomes 0.
            return Math.max(0, getDailyFreeUsage(pref).count)
        }

        // Lists are read from the end through OutlinedHelpers.getFromEnd; other iterables are
        // walked to their last item. Both paths throw NoSuchElementException when empty, the
        // second through iterator.next().
        @JvmStatic
        fun lastElement(iterable: Iterable<*>): Any? {
            if (iterable is List<*>) {
                if (iterable.isEmpty()) {
                    throw NoSuchElementException()
                }
                return OutlinedHelpers.getFromEnd(1, iterable)
            }
            val iterator = iterable.iterator()
            var element: Any?
            do {
                element = iterator.next()
            } while (iterator.hasNext())
            return element
        }

        // Combines the serial name, the type parameters and two 31-based rolling hashes over the
        // descriptors that ElementDescriptorIterator yields: one over their serial names and one
        // over their kinds, each starting at 1. Descriptors sharing a name but differing in
        // element names or kinds therefore usually hash differently.
        @JvmStatic
        fun descriptorHashCode(descriptor: SerialDescriptor, typeParams: Array<SerialDescriptor>): Int {
            val result = descriptor.serialName.hashCode() * 31 + typeParams.contentHashCode()
            val namesIterator = ElementDescriptorIterator(descriptor)
            var kindsHash = 1
            var namesHash = 1
            while (namesIterator.hasNext()) {
                val name: String? = (namesIterator.next() as SerialDescriptor).serialName
                namesHash = namesHash * 31 + (name?.hashCode() ?: 0)
            }
            val kindsIterator = ElementDescriptorIterator(descriptor)
            while (kindsIterator.hasNext()) {
                val kind = (kindsIterator.next() as SerialDescriptor).kind
                kindsHash = kindsHash * 31 + (kind?.hashCode() ?: 0)
            }
            return (result * 31 + namesHash) * 31 + kindsHash
        }

        // Reads the first-use flag from the provider's preference, not from pref, defaulting to
        // true when it is missing or unreadable. When true it clears the flag first and then seeds
        // pref with a usage record of time 0 and the configured daily count, so later calls skip
        // the seeding.
        @JvmStatic
        fun initFirstFreeUsage(pref: BaseSharePreference) {
            val appPreference = PreferenceProvider.instance.getPreference()
            val key = SharedPreferenceKey.BOOL_IS_FIRST_GET_FREE_USED
            var value: Any = true
            try {
                val name = key.name
                val preferences = ExtensionUtils.getPreferences(appPreference.context)
                val kClass: KClass<*> = Boolean::class
                val stored: Any? = if (kClass == Int::class) {
                    preferences.getInt(name, value as Int)
                } else if (kClass == Long::class) {
                    preferences.getLong(name, value as Long)
                } else if (kClass == Boolean::class) {
                    preferences.getBoolean(name, true)
                } else if (kClass == String::class) {
                    preferences.getString(name, value as String)
                } else if (kClass == Float::class) {
                    preferences.getFloat(name, value as Float)
                } else if (kClass == Set::class) {
                    preferences.getStringSet(name, null)
                } else {
                    value
                }
                if (stored != null) {
                    value = stored
                }
            } catch (e: Exception) {
            }
            if (value as Boolean) {
                PreferenceWriter.put(
                    PreferenceProvider.instance.getPreference(),
                    SharedPreferenceKey.BOOL_IS_FIRST_GET_FREE_USED,
                    false
                )
                val limitPair = FreeUsageSettings.limitPair
                val dailyFreeCount = FreeUsageSettings.getDailyFreeCount()
                saveDailyFreeUsage(pref, DailyFreeUsage(0L, dailyFreeCount))
            }
        }

        // Returns the camera's flash-available flag, mapping a BufferUnderflowException or a
        // missing value to false. On the exception, which logger call runs depends on whether the
        // quirk registry lists the flash-underflow quirk; a null value is logged as missing.
        @JvmStatic
        fun isFlashAvailable(characteristics: CharacteristicsWrapper): Boolean {
            var available: Boolean?
            try {
                val key = CameraCharacteristics.FLASH_INFO_AVAILABLE
                available = (characteristics.impl as CharacteristicsImpl).get(key) as Boolean?
            } catch (e: BufferUnderflowException) {
                if (QuirkRegistry.quirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                    String.format(
                        "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                        Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                    )
                    CameraLogger.logKnownQuirk("FlashAvailability")
                } else {
                    String.format(
                        "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                        Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                    )
                    CameraLogger.logUnexpectedError("FlashAvailability")
                }
                available = false
            }
            if (available == null) {
                CameraLogger.logMissingValue("FlashAvailability")
            }
            return available ?: false
        }

        // True when the system reports low memory or available memory is below its threshold;
        // "activity" is the activity service name, and any failure returns false.
        @JvmStatic
        fun isLowMemory(context: Context): Boolean {
            return try {
                val manager = context.getSystemService("activity") as ActivityManager
                val info = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(info)
                info.lowMemory || info.availMem < info.threshold
            } catch (e: Exception) {
                false
            }
        }

        // Removes matching elements after `from`, then every element in [to, from).
        @JvmStatic
        fun <T> removeMatching(list: MutableList<T>, predicate: RemovalPredicate<T>, to: Int, from: Int) {
            // Both passes walk downward so each removal shifts only indices already visited.
            // Example: size 6, to 1 and from 3 test indices 5 and 4, keep index 3, then remove 2
            // and 1.
            var i = list.size - 1
            while (i > from) {
                if (predicate.apply(list[i])) {
                    list.removeAt(i)
                }
                i--
            }
            i = from - 1
            while (i >= to) {
                list.removeAt(i)
                i--
            }
        }

        // Stores usage as Gson JSON under the same key getDailyFreeUsage reads.
        @JvmStatic
        fun saveDailyFreeUsage(pref: BaseSharePreference, usage: DailyFreeUsage) {
            val json = GsonProvider.getGson().toJson(usage)
            PreferenceWriter.put(pref, SharedPreferenceKey.STRING_JSON_DAILY_FREE_USAGE, json)
        }

        // Reads a stream to its end into a deque of growing chunks and joins them with
        // combineBuffers. The first chunk is 128 bytes, since highestOneBit(0) is 0; sizes grow
        // fourfold below 4096 and then double: 128, 512, 2048, 8192, 16384. Total length is capped
        // at 2147483639, and hitting the cap with data left throws OutOfMemoryError.
        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(input: ReadableStream): ByteArray {
            val buffers = ArrayDeque<ByteArray>(20)
            var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalLength = 0
            while (totalLength < 2147483639) {
                // The last chunk is shrunk so the running total never passes the cap.
                val chunkSize = Math.min(bufferSize, 2147483639 - totalLength)
                val buffer = ByteArray(chunkSize)
                buffers.add(buffer)
                var offset = 0
                while (offset < chunkSize) {
                    val read = input.read(buffer, offset, chunkSize - offset)
                    // At end of stream totalLength holds exactly the bytes read, so combineBuffers
                    // trims the unfilled tail of this chunk.
                    if (read == -1) {
                        return combineBuffers(totalLength, buffers)
                    }
                    offset += read
                    totalLength += read
                }
                // Growth is computed as a Long and clamped to the Int range so a large chunk size
                // cannot wrap around to a negative value.
                val grown = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
                bufferSize = if (grown > 2147483647L) {
                    Int.MAX_VALUE
                } else if (grown < -2147483648L) {
                    Int.MIN_VALUE
                } else {
                    grown.toInt()
                }
            }
            // The cap was reached; one more readable byte means the input does not fit.
            if (input.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return combineBuffers(2147483639, buffers)
        }

        @JvmStatic
        fun descriptorToString(descriptor: SerialDescriptor): String {
            // Produces the serial name followed by the formatted entries for indices 0 until
            // elementsCount, joined by ", " inside parentheses; a descriptor with no elements
            // gives "Name()".
            return RangeHelpers.until(0, descriptor.elementsCount).joinToString(
                ", ",
                descriptor.serialName + "(",
                ")",
                transform = ElementNameFormatter(descriptor, 1)
            )
        }

        @JvmStatic
        fun consumeFreeUsage(pref: BaseSharePreference, amount: Int) {
            // Zero skips the write entirely. Otherwise the stored count drops by amount and the
            // record is stamped with elapsedRealtime, the time since boot. Example: count 5 and
            // amount 2 store 3; the count may go below zero, which getRemainingFreeUsage reports
            // as 0.
            if (amount == 0) {
                return
            }
            val usage = getDailyFreeUsage(pref)
            saveDailyFreeUsage(pref, DailyFreeUsage(SystemClock.elapsedRealtime(), usage.count - amount))
        }
    }
}
