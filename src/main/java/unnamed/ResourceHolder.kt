/*
 * Combines many unrelated roles in one class, each set up by a particular constructor and mode,
 * and each using the shared number and value pair in its own way. The roles are a weak-reference
 * bitmap cache, bounded queues, a bitmap-to-bytes transcoder, a char buffer, a keyed digest, a
 * varint reader, a lazy codec list and billing request dispatch. Every method casts value to the
 * type its role expects, so calling it on a holder built for another role throws
 * ClassCastException. The bitmap cache methods are synchronized and count accesses in number,
 * sweeping dead entries on the eleventh access since the last cleanUp.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.View
import coil.memory.MemoryCache
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.internal.play_billing.zzp
import com.google.android.gms.internal.play_billing.zzr
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.encoders.proto.Protobuf
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Collections
import java.util.PriorityQueue

// Shared holder whose meaning of [number] and [value] depends on [mode].
class ResourceHolder : CodecListSource, ViewActionHandler, BoundedQueue, BitmapTranscoder, WeakBitmapCache, zzr {
    /**
     * Fixed at construction; it selects the branch taken by the mode-switching constructors,
     * toString and zza.
     */
    @JvmField
    val mode: Int

    /**
     * Role-specific payload, such as a digest, a queue, a cache map, a char array, a compression
     * format or a billing client. Methods cast it without checking its type.
     */
    @JvmField
    var value: Any? = null

    /**
     * Role-specific integer: a queue capacity, the digest key and output length, a cache access
     * counter, a char count, a JPEG quality, or a billing request type.
     */
    @JvmField
    var number: Int = 0

    /**
     * Builds the keyed-digest role (mode 10), where number is both the key length keyedHash
     * requires and the byte count digestWith produces.
     */
    constructor(number: Int, algorithm: DigestId?) {
        mode = 10
        if (algorithm == null) {
            throw NullPointerException("digest == null")
        }
        value = DigestFactory.create(algorithm)
        this.number = number
    }

    /**
     * Stores all three fields as given. It differs from the next constructor only in parameter
     * order, so callers choose one by argument types.
     */
    constructor(number: Int, value: Any?, mode: Int) {
        this.mode = mode
        this.number = number
        this.value = value
    }

    constructor(value: Any?, number: Int, mode: Int) {
        this.mode = mode
        this.value = value
        this.number = number
    }

    /**
     * Sets only the mode, leaving value null and number 0. The builder uses this and assigns value
     * afterwards.
     */
    constructor(unused: Short, mode: Int) {
        this.mode = mode
    }

    /**
     * Mode 14 creates the bitmap cache map, mode 15 an empty list that replaceWith caps at 128,
     * and mode 16 a ScratchBuffer(8) for peekVarint. Any other mode sets JPEG at quality 100 for
     * transcode.
     */
    constructor(mode: Int, unused: Char) {
        this.mode = mode
        when (mode) {
            14 -> value = LinkedHashMap<MemoryCache.Key, ArrayList<WeakEntry>>()
            15 -> {
                value = ArrayList<Any?>()
                number = 128
            }
            16 -> value = ScratchBuffer(8)
            else -> {
                val format = Bitmap.CompressFormat.JPEG
                value = format
                number = 100
            }
        }
    }

    /**
     * Mode 6 makes a deque that add keeps at most number long, with its initial capacity clipped
     * to 10. Mode 20 makes an empty hash map. Any other mode makes a PriorityQueue of capacity
     * number ordered by COMPARATOR, which throws if number is below 1.
     */
    constructor(number: Int, mode: Int) {
        this.mode = mode
        when (mode) {
            6 -> {
                this.number = number
                value = ArrayDeque<QueueItem>(if (number > 10) 10 else number)
            }
            20 -> {
                this.number = number
                value = HashMap<Any?, Any?>()
            }
            else -> {
                this.number = number
                value = PriorityQueue(number, COMPARATOR)
            }
        }
    }

    constructor(first: Boolean, second: Boolean) {
        mode = 12
        // number becomes 1 when either flag is set, and 0 only when both are false.
        number = if (!first && !second) 0 else 1
    }

    override fun isFeatureRequired(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return capabilities.isFeatureRequired(feature)
    }

    /**
     * Sweeps the cache for levels 10 and above except exactly 20; for example, level 15 or 40 runs
     * cleanUp, while level 5 or 20 does not.
     */
    @Synchronized
    override fun trimMemory(level: Int) {
        if (level >= 10 && level != 20) {
            cleanUp()
        }
    }

    /**
     * Checks that the key is number bytes and the address is 32 bytes, then hashes with prefix
     * type 3. For example, with number 32 it takes a 32-byte key and address and returns 32 bytes.
     */
    fun keyedHash(key: ByteArray, address: ByteArray): ByteArray {
        if (key.size != number) {
            throw IllegalArgumentException("wrong key length")
        }
        if (address.size != 32) {
            throw IllegalArgumentException("wrong address length")
        }
        return digestWith(key, 3, address)
    }

    // Keeps at most [number] values, replacing the head when a smaller value arrives
    fun offer(candidate: Long) {
        val queue = value as PriorityQueue<Long>
        if (queue.size < number) {
            queue.add(candidate)
            return
        }
        val head = queue.peek()
        // Only a candidate strictly below the head replaces it, so ties are dropped. Polling
        // before adding keeps the size at number.
        if (candidate < head) {
            queue.poll()
            queue.add(candidate)
        }
    }

    /**
     * Pairs number with the int encoding stored in value, which builder presets to DEFAULT.
     */
    fun build(): ProtobufTag {
        return ProtobufTag(number, value as Protobuf.IntEncoding)
    }

    // Drops entries whose bitmaps were garbage collected
    fun cleanUp() {
        // Resets the access counter, so get and set wait another eleven calls before the next
        // sweep.
        number = 0
        val iterator = (value as LinkedHashMap<MemoryCache.Key, ArrayList<WeakEntry>>).values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next()
            // Lists of zero or one entry are handled directly: the key is removed when the list is
            // empty or its only bitmap has been collected.
            if (list.size <= 1) {
                val entry = list.firstOrNull()
                val bitmap = entry?.bitmap?.get()
                if (bitmap == null) {
                    iterator.remove()
                }
                continue
            }
            val size = list.size
            var removed = 0
            for (i in 0 until size) {
                // Indices shift left after each removal, so i - removed points at the current
                // element. For example, with size 3 and only the first entry cleared, the loop
                // checks index 0, then 0 again, then 1.
                val index = i - removed
                if (list[index].bitmap.get() == null) {
                    list.removeAt(index)
                    removed++
                }
            }
            if (list.isEmpty()) {
                iterator.remove()
            }
        }
    }

    /**
     * Loads the codec array on first use, passing number as the MediaCodecList kind.
     * getCodecInfoAt shares the same cached array.
     */
    override fun getCodecCount(): Int {
        if (value == null) {
            value = MediaCodecList(number).codecInfos
        }
        return (value as Array<MediaCodecInfo>).size
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo {
        if (value == null) {
            value = MediaCodecList(number).codecInfos
        }
        return (value as Array<MediaCodecInfo>)[index]
    }

    @Synchronized
    override fun get(key: MemoryCache.Key): CachedBitmap? {
        // A missing key returns null before the access is counted. Because set keeps lists ordered
        // largest first, the first reachable bitmap is the largest live one, and it is returned
        // with its extras.
        val list = (value as LinkedHashMap<MemoryCache.Key, ArrayList<WeakEntry>>)[key] ?: return null
        var result: CachedBitmap? = null
        val size = list.size
        for (i in 0 until size) {
            val entry = list[i]
            val bitmap = entry.bitmap.get()
            val candidate = if (bitmap != null) CachedBitmap(bitmap, entry.extras) else null
            if (candidate != null) {
                result = candidate
                break
            }
        }
        // Counts this access and sweeps when the counter had already reached 10, that is on the
        // eleventh call since the last cleanUp.
        if (number++ >= 10) {
            cleanUp()
        }
        return result
    }

    /**
     * Compresses with the stored format and quality (JPEG at 100 by default). The source is
     * recycled only after compress has read the bitmap.
     */
    override fun transcode(resource: TranscodeResource, options: TranscodeOptions): TranscodeResource {
        val stream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(value as Bitmap.CompressFormat, number, stream)
        resource.recycle()
        return ByteArrayResource(stream.toByteArray())
    }

    /**
     * Relies on value being the deque that add and items use.
     */
    override fun isEmpty(): Boolean {
        return items().isEmpty()
    }

    override fun isFeatureSupported(
        feature: String,
        mimeType: String,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean {
        return capabilities.isFeatureSupported(feature)
    }

    /**
     * Adds or refreshes a weak entry under key, keeping each list ordered by size and counting the
     * access like get does.
     */
    @Synchronized
    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {
        val entries = value as LinkedHashMap<MemoryCache.Key, ArrayList<WeakEntry>>
        val list = entries.getOrPut(key) { ArrayList() }
        // The identity hash plus a reference check recognise the same bitmap. If it sits where the
        // scan stops, storing it again replaces the old entry instead of adding a duplicate.
        val identityHashCode = System.identityHashCode(bitmap)
        val newEntry = WeakEntry(identityHashCode, WeakReference(bitmap), extras, size)
        val count = list.size
        var index = 0
        // Entries stay sorted by size, largest first
        while (true) {
            if (index >= count) {
                list.add(newEntry)
                break
            }
            val existing = list[index]
            // Skips strictly larger entries, so the new entry goes before the first entry of equal
            // or smaller size. For example, adding 200 to sizes [300, 200, 100] inserts it at
            // index 1.
            if (size < existing.size) {
                index++
                continue
            }
            if (existing.identityHashCode == identityHashCode && existing.bitmap.get() === bitmap) {
                list[index] = newEntry
            } else {
                list.add(index, newEntry)
            }
            break
        }
        if (number++ >= 10) {
            cleanUp()
        }
    }

    /**
     * Feeds the prefix built from number and type, then the key, then the message; changing this
     * order changes the hash. It emits number bytes, squeezing exactly that many from an
     * extendable-output digest and finishing into the buffer otherwise.
     */
    fun digestWith(key: ByteArray, type: Int, message: ByteArray): ByteArray {
        val size = number
        val prefix = ByteTools.toPaddedBytes(size, type)
        val length = prefix.size
        val digest = value as HashDigest
        digest.update(0, length, prefix)
        digest.update(0, key.size, key)
        digest.update(0, message.size, message)
        val out = ByteArray(size)
        if (digest is XofDigest) {
            digest.squeeze(0, size, out)
            return out
        }
        digest.finish(0, out)
        return out
    }

    /**
     * Calls L with number on the stored bottom sheet behaviour and always reports the action as
     * handled.
     */
    override fun onAction(view: View): Boolean {
        (value as BottomSheetBehavior<*>).L(number)
        return true
    }

    /**
     * Grows to double the old size or to the needed size, whichever is larger. For example,
     * oldSize 10 plus 3 needs 13, so the capacity becomes 20. It also grows when the array length
     * exactly equals the needed size.
     */
    fun ensureCapacity(oldSize: Int, additional: Int) {
        val newSize = additional + oldSize
        val chars = value as CharArray
        if (chars.size <= newSize) {
            val doubled = oldSize * 2
            value = chars.copyOf(if (newSize < doubled) doubled else newSize)
        }
    }

    /**
     * Evicts items from the front until the size is below number, then appends, so the newest item
     * is always last.
     */
    override fun add(item: QueueItem) {
        var queue: ArrayDeque<QueueItem>
        while (true) {
            queue = value as ArrayDeque<QueueItem>
            if (queue.size < number) {
                break
            }
            queue.pollFirst()
        }
        queue.offerLast(item)
    }

    override fun items(): Collection<QueueItem> {
        return value as ArrayDeque<QueueItem>
    }

    @Synchronized
    fun snapshot(): List<Any?> {
        return Collections.unmodifiableList(ArrayList(value as ArrayList<Any?>))
    }

    // Peeks a variable-length integer whose length is given by the leading bits of the first byte
    fun peekVarint(input: PeekableInput): Long {
        val scratch = value as ScratchBuffer
        val data = scratch.data
        var i = 0
        input.peekFully(data, 0, 1, false)
        val first = scratch.data[0].toInt() and 0xff
        // A zero first byte has no length marker bit, so it is reported as Long.MIN_VALUE without
        // advancing number.
        if (first == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Each leading zero bit adds one following byte. For example, first byte 0x41 has one
        // leading zero, so mask stops at 0x40 and one extra byte is read.
        while ((first and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        // Clears the marker bit and keeps the remaining bits as the high part. For example, 0x41
        // leaves 0x01, and a following byte 0x23 then makes 0x123.
        var result = (first and mask.inv()).toLong()
        input.peekFully(scratch.data, 1, extraBytes, false)
        while (i < extraBytes) {
            val bytes = scratch.data
            // i is incremented first because data[0] holds the first byte, so the extra bytes sit
            // at indices 1 through extraBytes.
            i++
            result = (bytes[i].toInt() and 0xff) + (result shl 8)
        }
        // number accumulates the total bytes peeked across calls: the first byte plus its extra
        // bytes.
        number = extraBytes + 1 + number
        return result.toLong()
    }

    /**
     * Clears the list, then refills it with at most number items. For example, with the mode 15
     * limit of 128, a 200-item list keeps its first 128. It returns false when items is empty.
     */
    @Synchronized
    fun replaceWith(items: List<Any?>): Boolean {
        (value as ArrayList<Any?>).clear()
        val size = items.size
        val limit = number
        if (size > limit) {
            val head = items.subList(0, limit)
            return (value as ArrayList<Any?>).addAll(head)
        }
        return (value as ArrayList<Any?>).addAll(items)
    }

    /**
     * Empty text returns early. Otherwise the buffer grows, the chars are copied at offset number,
     * and number advances, so mode 9's toString reads exactly the written text.
     */
    fun append(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        ensureCapacity(number, length)
        val chars = value as CharArray
        val start = number
        text.toCharArray(chars, start, 0, text.length)
        number += length
    }

    override fun secureDecodersExplicit(): Boolean {
        return true
    }

    override fun toString(): String {
        // Mode 7 formats number and value as an existence filter summary, mode 9 returns the
        // buffered text, and any other mode uses the default object string.
        return when (mode) {
            7 -> "ExistenceFilter{count=$number, unchangedNames=$value}"
            9 -> String(value as CharArray, 0, number)
            else -> super.toString()
        }
    }

    /**
     * Mode 21 asks the test billing client's override service about the request named by number,
     * treating unknown numbers as product detail queries. Any other mode reconnects the billing
     * client with number. Each branch returns a label for the call it made.
     */
    override fun zza(callback: zzp): Any {
        when (mode) {
            21 -> {
                val client = value as TestingBillingClient
                val requestType = number
                // Any failure, including a missing override service that !! turns into an
                // exception, is logged and recorded, and the callback receives 0 so the caller
                // still gets an answer.
                try {
                    client.overrideService!!.zza(
                        client.context.packageName,
                        when (requestType) {
                            2 -> "LAUNCH_BILLING_FLOW"
                            3 -> "ACKNOWLEDGE_PURCHASE"
                            4 -> "CONSUME_ASYNC"
                            5 -> "IS_FEATURE_SUPPORTED"
                            6 -> "START_CONNECTION"
                            else -> "QUERY_PRODUCT_DETAILS_ASYNC"
                        },
                        OverrideResultCallback(callback)
                    )
                } catch (e: Exception) {
                    val reason = zzic.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION
                    client.logFailure(28, BillingResults.overrideServiceError, reason)
                    zzc.zzp("BillingClientTesting", "An error occurred while retrieving billing override.", e)
                    callback.zzb(0)
                }
                return "billingOverrideService.getBillingOverride"
            }
            else -> {
                val client = value as com.android.billingclient.api.a
                client.s(ReconnectCallback(client, callback), number)
                return "reconnectIfNeeded"
            }
        }
    }

    companion object {
        @JvmField
        val COMPARATOR = ValueComparator(0)

        @JvmStatic
        fun builder(): ResourceHolder {
            val holder = ResourceHolder(0.toShort(), 2)
            holder.value = Protobuf.IntEncoding.DEFAULT
            return holder
        }
    }
}
