/*
 * Collects standalone helpers with no shared state: a base decoder that checks its buffer before
 * handing it to subclasses, null, equality and range checks, API config defaults and a signed
 * token builder, a night-mode check, a modifier wrapper, a font emoji-metadata locator and a
 * write-channel flush check. readEmojiMetadata walks the font header, then the table records, then
 * the meta table's data maps, and ends at a view on the emoji data. In the decoder, parseMetadata
 * runs its checks before parseMetadataBuffer is called.
 */
package unnamed

import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.media3.common.Metadata
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Calendar
import java.util.NoSuchElementException
import org.json.JSONException
import org.json.JSONObject

public val defaultHandler: IndexedHandler = IndexedHandler(9)

public abstract class MetadataDecoder {

    // Buffers that are not at position 0, not array-backed, or have a nonzero array offset are
    // rejected through ArgumentChecks.checkArgument, so subclasses can index the backing array
    // from zero.
    public open fun parseMetadata(input: MetadataSource): Metadata {
        val inputBuffer = input.buffer
        ArgumentChecks.checkArgument(
            inputBuffer.position() == 0 &&
                inputBuffer.hasArray() &&
                inputBuffer.arrayOffset() == 0
        )
        return parseMetadataBuffer(input, inputBuffer)
    }

    /**
     * Decodes a buffer containing metadata.
     *
     * @param input The metadata source.
     * @param inputBuffer The buffer to decode, positioned at 0 and backed by an array with no offset.
     * @return The decoded metadata object.
     */
    public abstract fun parseMetadataBuffer(input: MetadataSource, inputBuffer: ByteBuffer): Metadata

    // The iterator-style members act like an empty sequence by default: hasNext is false, next
    // throws NoSuchElementException and remove throws IllegalStateException.
    public open fun hasNext(): Boolean = false

    public open fun onButtonChanged(button: FloatingActionButton) {}

    public open fun update() {}

    public open fun next(): Any? {
        throw NoSuchElementException("Iterator contains no elements")
    }

    public open fun remove() {
        throw IllegalStateException("Iterator contains no elements")
    }

    public abstract fun getBounds(): Rect
}

public fun objectsEqual(first: Any?, second: Any?): Boolean {
    // Identical references, including two nulls, are equal. Otherwise a non-null first value
    // decides through equals, so null against non-null gives false.
    return first === second || first != null && first == second
}

public fun requireNonNull(obj: Any?, message: String) {
    if (obj == null) throw NullPointerException(message)
}

public fun requirePositive(value: Int, valueName: String) {
    // Zero and negative values fail require with an IllegalArgumentException. For example, value 0
    // named "count" gives "count > 0 required but it was 0".
    require(value > 0) { "$valueName > 0 required but it was $value" }
}

public fun requirePositiveLong(value: Long, valueName: String) {
    require(value > 0L) { "$valueName > 0 required but it was $value" }
}

public fun ApiConfig.baseUrlOrDefault(): String {
    return baseUrl() ?: "https://api.service.example/grammar/api/"
}

/**
 * Builds an HS256-signed token whose payload holds the configured token and an expiry
 * in epoch seconds, [expiryMinutes] (5 by default) from now.
 */
public fun ApiConfig.buildAuthToken(): JwtBuilder {
    val secret = secret() ?: ""
    val token = token() ?: ""
    val minutes = expiryMinutes() ?: 5
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.MINUTE, minutes)
    // Milliseconds are cut down to epoch seconds. For example, now at 1,700,000,000,000 ms plus 5
    // minutes (300,000 ms) gives exp 1,700,000,300.
    val expiresAt = calendar.timeInMillis / 1000
    val jwt = JwtBuilder(0)
    jwt.payload = JSONObject()
    // A JSONException here is only printed, and the builder is still returned with the header left
    // unset. The block below handles the payload and signature the same way.
    try {
        jwt.header = JsonEncoder.encode(JSONObject("{\"alg\":\"HS256\",\"typ\":\"JWT\"}"))
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    try {
        (jwt.payload as JSONObject).put("token", token)
        (jwt.payload as JSONObject).put("exp", expiresAt)
        // The signing input is the encoded header, a dot and the encoded payload, which is the
        // standard JWS layout.
        jwt.signature = JwtBuilder.sign(
            (jwt.header as String?) + "." + JsonEncoder.encode(jwt.payload as JSONObject),
            if (secret.length == 0) "secret" else secret
        )
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return jwt
}

// Night mode: the UI_MODE_NIGHT bits (0x30) equal UI_MODE_NIGHT_YES (0x20).
@Composable
public fun isNightMode(): Boolean {
    return (LocalConfiguration.current.uiMode and 0x30) == 32
}

public fun Modifier.transform(action: TransformAction): Modifier =
    then(TransformElement(action))

// Font table tags: 'meta', 'Emji' and 'emji'.
private const val META_TABLE_TAG = 1835365473
private const val EMJI_TABLE_TAG = 1164798569
private const val EMJI_LOWER_TABLE_TAG = 1701669481

/**
 * Locates the emoji metadata inside the font's 'meta' table and returns a table view on it.
 */
public fun readEmojiMetadata(buffer: MappedByteBuffer): EmojiMetadataTable {
    // The duplicate lets this function move its own position and change its byte order without
    // changing the caller's buffer.
    val data = buffer.duplicate()
    data.order(ByteOrder.BIG_ENDIAN)
    // Skips the 4-byte font version to reach the 16-bit table count.
    data.position(data.position() + 4)
    // The mask keeps the unsigned 16-bit count from being read as negative.
    val tableCount = data.short.toInt() and 0xffff
    if (tableCount > 100) {
        throw IOException("Cannot read metadata.")
    }
    // Skips the three 16-bit search fields that come before the table records.
    data.position(data.position() + 6)
    var metaOffset = -1L
    for (index in 0 until tableCount) {
        // Each 16-byte record holds a tag, a checksum (skipped), an offset and a length (skipped).
        val tag = data.int
        data.position(data.position() + 4)
        // Masking keeps offsets at or above 2^31 positive. For example, a raw int of -1 becomes
        // 4294967295.
        val offset = data.int.toLong() and 0xffffffffL
        data.position(data.position() + 4)
        if (META_TABLE_TAG == tag) {
            metaOffset = offset
            break
        }
    }
    if (metaOffset != -1L) {
        // Moves from the end of the current record to the start of the meta table.
        val skip = (metaOffset - data.position()).toInt()
        data.position(data.position() + skip)
        // Skips the meta table's version, flags and reserved fields to reach the data map count.
        data.position(data.position() + 12)
        val mapCount = data.int.toLong() and 0xffffffffL
        var mapIndex = 0
        while (mapIndex < mapCount) {
            val tag = data.int
            val dataOffset = data.int.toLong() and 0xffffffffL
            // The data length is read only to move on to the next 12-byte map.
            data.int
            if (EMJI_TABLE_TAG != tag && EMJI_LOWER_TABLE_TAG != tag) {
                mapIndex++
                continue
            }
            // Map offsets are relative to the meta table, so metaOffset is added to get the
            // absolute position.
            data.position((dataOffset + metaOffset).toInt())
            val table = EmojiMetadataTable()
            // The emoji data is little-endian, unlike the big-endian font tables.
            data.order(ByteOrder.LITTLE_ENDIAN)
            // The first int is the root offset, counted from where it is stored. The vtable starts
            // at the root minus the signed int stored at the root, and its first short gives the
            // vtable size.
            val rootOffset = data.position() + data.getInt(data.position())
            table.byteBuffer = data
            table.position = rootOffset
            val vtableStart = rootOffset - data.getInt(rootOffset)
            table.vtableStart = vtableStart
            table.vtableSize = (table.byteBuffer as ByteBuffer).getShort(vtableStart).toInt()
            return table
        }
    }
    // Reached when there is no meta table, or when no data map carries either emoji tag.
    throw IOException("Cannot read metadata.")
}

/**
 * 1,048,576 bytes.
 */
private const val FLUSH_BURST_SIZE_BYTES = 1024 * 1024

/**
 * Rethrows the channel's failure, if any, then flushes when the channel's [io.ktor.utils.io.a.b] flag
 * is set or its buffer holds at least [FLUSH_BURST_SIZE_BYTES].
 */
public suspend fun ByteWriteChannel.awaitFlushIfNeeded() {
    // A recorded failure is rethrown before any flush is tried.
    val failure = failure()
    if (failure != null) {
        throw failure
    }
    val channel = this as? io.ktor.utils.io.a
    if (channel != null && channel.b || Buffers.size(writeBuffer()) >= FLUSH_BURST_SIZE_BYTES) {
        flush()
    }
}
