/*
 * Gathers many unrelated callbacks and factories into one class: most callbacks do nothing, and
 * createComponent picks its product from the constructor's kind. The main work is encodePdf417,
 * which turns a string into a PDF417 barcode. It reads the hints first, then builds high-level
 * codewords with an optional ECI prefix and text, byte or numeric compaction. Next it picks a
 * column and row grid, adds a length descriptor and padding, and appends error correction computed
 * modulo 929. It draws each row through Pdf417Patterns into a PdfBitMatrix, then scales, may
 * rotate, and adds the margin with the companion helpers. parseSettings separately maps a settings
 * JSON object to AppSettings, filling defaults for missing keys.
 */
package unnamed

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.util.Base64
import android.view.View
import com.android.volley.VolleyError
import com.google.android.gms.tasks.OnFailureListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.CharacterSetECI
import com.google.zxing.pdf417.encoder.Compaction
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.EnumMap
import kotlin.math.abs
import org.json.JSONObject

class Pdf417Writer(
    val kind: Int
) : SessionListener,
    EventListener2,
    LifecycleListener,
    ResultHandler,
    TrackerComponent,
    ShutdownListener,
    MediaTrackOutput,
    ResultListener,
    ClickListener,
    kotlin.coroutines.f,
    SettingsListener,
    TrackListener,
    CloseListener,
    BarcodeWriter,
    OnFailureListener {
    /**
     * The casts on context, name and delegate are unchecked, so a null or differently typed value
     * throws here instead of reaching RoomDbConfig.
     */
    override fun createFromConfig(configuration: SessionConfig): Subscription2 {
        return RoomDbConfig(
            configuration.context as Context,
            configuration.name as String,
            configuration.delegate as RoomOpenDelegate,
            configuration.allowDataLossOnRecovery,
            configuration.useNoBackupDirectory,
        )
    }

    /**
     * The argument must be a Throwable: anything else fails the cast with ClassCastException
     * before SelectionCalculator.onError is reached.
     */
    override fun accept(o: Any) {
        SelectionCalculator.onError(OnErrorNotImplementedException(o as Throwable))
    }

    /**
     * Monotonic time since boot, including deep sleep, so wall-clock changes do not affect it.
     */
    override fun currentElapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * Falls back to the fixed address when the remote config entry is missing or its baseUrl() is
     * null; ConfigDefaultProvider(27) is passed as the default source.
     */
    override fun getBaseUrl(): String {
        val config = RemoteConfigs.getConfig(RemoteConfigs.itemStoreConfig, ConfigDefaultProvider(27)) as BaseUrlConfig?
        return config?.baseUrl() ?: "https://api.sdk-vendor.example/auth-validator/"
    }

    /**
     * No seek state is kept; the map is discarded.
     */
    override fun setSeekMap(m: TrackerEvent) {
    }

    override fun endTracks() {
    }

    /**
     * Every key except "features" is optional and has a default. cache_duration is in seconds and
     * defaults to 3600.
     */
    override fun parseSettings(writer: Pdf417Writer, json: JSONObject): AppSettings {
        json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 1 * 3600)
        val onDemandUploadRateLimit = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDuration = json.optInt(
            "on_demand_backoff_step_duration_seconds",
            60
        )
        // Without a "session" object, optInt runs on an empty JSONObject and so always yields 8;
        // both branches pass 7 and a zero byte.
        val session = if (json.has("session")) SplitSupportStatusHolder(
            json
                .getJSONObject("session")
                .optInt("max_custom_exception_events", 8),
            7,
            0.toByte(),
        ) else SplitSupportStatusHolder(
            JSONObject().optInt("max_custom_exception_events", 8),
            7,
            0.toByte(),
        )
        // getJSONObject throws JSONException when "features" is absent, so this key is required.
        // The flags default to true, false, false.
        val features = json.getJSONObject("features").let {
            FeatureFlags(
                it.optBoolean("collect_reports", true),
                it.optBoolean("collect_anrs", false),
                it.optBoolean("collect_build_ids", false),
            )
        }
        // expires_at is used as an absolute millisecond time. Otherwise it is now plus the cache
        // duration: 3600 gives now + 3,600,000 ms. The 1000L keeps the product in Long.
        val expiresAtMs = if (json.has("expires_at")) json.optLong("expires_at") else {
            (cacheDuration * 1000L + System.currentTimeMillis())
        }
        return AppSettings(
            expiresAtMs,
            session,
            features,
            onDemandUploadRateLimit,
            onDemandBackoffBase,
            onDemandBackoffStepDuration,
        )
    }

    /**
     * Returns a new empty map on each call, so callers may fill it without sharing state.
     */
    override fun getParameters(): HashMap<Any?, Any?> = hashMapOf()

    /**
     * value must be an AssetFileDescriptor. Passing its offset and length makes the retriever read
     * only that asset's slice of the underlying file.
     */
    override fun setDataSourceFromDescriptor(retriever: MediaMetadataRetriever, value: Any?) {
        retriever.setDataSource(
            (value as AssetFileDescriptor).fileDescriptor,
            value.startOffset, value.length
        )
    }

    override fun getTrackName(): String = "launch"
    /**
     * Fills rect with the whole display size in pixels from the view's resources, not the view's
     * own bounds, with the origin at 0,0.
     */
    fun getViewBounds(rect: Rect, view: View): Unit =
        view.resources.displayMetrics.run { rect.set(0, 0, widthPixels, heightPixels) }

    /**
     * Kinds 22 and 23 return plain components. Any other kind builds a ResourceCleaner and starts
     * a background thread that shares its queue and reference set.
     */
    override fun createComponent(p: ComponentFactory): Any = when (kind) {
        22 -> FirstComponent()
        23 -> SecondComponent()
        else -> {
            val c = ResourceCleaner()
            val settings = CleanerSettings(5)
            val queue = c.queue
            val set = c.references
            val task = CleanerTask(c, queue, set, settings)
            // The task goes into the shared reference set before the thread starts, so the
            // runnable can see it from its first pass.
            set.add(task)
            val runnable = CleanerRunnable(6, queue, set)
            val thread = Thread(runnable, "MlKitCleaner")
            // As a daemon, the cleaner thread does not keep the process alive on exit.
            thread.setDaemon(true)
            thread.start()
            c
        }
    }

    fun onWindowChanged(
        window: androidx.compose.ui.window.i,
        offsetX: Int,
        offsetY: Int,
    ) {
    }

    /**
     * Volley errors are dropped here.
     */
    override fun onVolleyError(e: VolleyError) {
    }

    /**
     * Task failures are dropped here.
     */
    override fun onFailure(e: Exception) {
    }

    /**
     * Ignores both ids and returns a new sink each time.
     */
    override fun track(trackId: Int, type: Int): TrackerSink = NoOpSink()

    /**
     * Throws IllegalArgumentException for any format other than PDF_417 and WriterException when
     * the text cannot be encoded or does not fit. The result includes the margin on every side.
     */
    override fun encodePdf417(contents: String, format: BarcodeFormat, hints: EnumMap<EncodeHintType, *>): BitMatrix {
        if (format != BarcodeFormat.PDF_417) {
            throw IllegalArgumentException("Can only encode PDF_417, but got $format")
        }

        // Processing hints
        val compact = if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
            // The hint is read through toString, so only a case-insensitive "true" turns on
            // compact rows. Any other value means full rows.
            hints[EncodeHintType.PDF417_COMPACT]!!.toString().toBoolean()
        } else {
            false
        }
        val compaction = if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
            // valueOf needs an exact Compaction constant name; an unknown name throws
            // IllegalArgumentException.
            Compaction.valueOf(hints[EncodeHintType.PDF417_COMPACTION]!!.toString())
        } else {
            Compaction.AUTO
        }
        if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
            // Dimension hints are rejected
            hints[EncodeHintType.PDF417_DIMENSIONS]!!.javaClass
            throw ClassCastException()
        }

        val margin = if (hints.containsKey(EncodeHintType.MARGIN)) {
            // Defaults to 30 modules on each side. A value that is not an integer throws
            // NumberFormatException.
            Integer.parseInt(hints[EncodeHintType.MARGIN]!!.toString())
        } else {
            30
        }
        val errorCorrectionLevel = if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
            Integer.parseInt(hints[EncodeHintType.ERROR_CORRECTION]!!.toString())
        } else {
            2
        }
        val encoding: Charset? = if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
            // Charset.forName throws for unknown or unsupported names; null here means the default
            // encoding is used.
            Charset.forName(hints[EncodeHintType.CHARACTER_SET]!!.toString())
        } else {
            null
        }

        // Process and generate the content of the barcode
        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }

        // Number of error correction codewords
        val k = 1 shl (errorCorrectionLevel + 1)

        val highLevel = Pdf417Codewords.textMixedRaw
        val sb = StringBuilder(contents.length)

        val defaultEncoding = Pdf417Codewords.defaultEncoding
        val charset: Charset = encoding ?: defaultEncoding
        // An ECI prefix is written only when an explicit charset differs from the default, and
        // only if the charset has a known ECI value.
        if (encoding != null && defaultEncoding != encoding) {
            val eci = CharacterSetECI.getCharacterSetECIByName(encoding.name())
            if (eci != null) {
                val eciValue = eci.value
                // Small values use one codeword. Values up to 810899 use two: for example 1000
                // becomes 1000/900-1 = 0 and 1000%900 = 100.
                if (eciValue in 0..899) {
                    // Append the ECI code
                    sb.append('\u039f')
                    sb.append(eciValue.toChar())
                } else if (eciValue < 810900) {
                    sb.append('\u039e')
                    sb.append((eciValue / 900 - 1).toChar())
                    sb.append((eciValue % 900).toChar())
                } else if (eciValue < 811800) {
                    sb.append('\u039d')
                    sb.append((810900 - eciValue).toChar())
                } else {
                    throw WriterException("ECI number not in valid range from 0..811799, but was $eciValue")
                }
            }
        }

        // Counts UTF-16 chars, not bytes; the automatic mode below walks the string by char index.
        val characterCount = contents.length

        when (compaction) {
            // Text compaction over the whole string, starting from sub-mode 0.
            Compaction.TEXT -> Pdf417Codewords.encodeText(contents, 0, characterCount, sb, 0)
            Compaction.BYTE -> {
                // Byte mode encodes the charset's bytes, so the count passed can exceed the char
                // count for multi-byte characters.
                val msgBytes = contents.toByteArray(charset)
                Pdf417Codewords.encodeBinary(msgBytes.size, 1, sb, msgBytes)
            }

            Compaction.NUMERIC -> {
                // Numeric latch followed by every character; this branch does not check that they
                // are digits.
                sb.append('\u0386')
                Pdf417Codewords.encodeNumeric(0, characterCount, contents, sb)
            }

            else -> {
                // encodingMode is 0 in text, 1 after a byte run and 2 after a numeric run. It
                // decides whether a latch is needed and how single bytes are written.
                var encodingMode = 0
                var p = 0
                // The outer loop only restarts after a numeric run, which also resets textSubMode
                // to 0. It exits once the inner loop has consumed the whole string.
                outer@ while (true) {
                    var textSubMode = 0
                    while (p < characterCount) {
                        // Count consecutive digits
                        var numericCount = 0
                        // Counts the digit run at p: for "12345678901234X" this gives 14, which
                        // starts a numeric segment.
                        if (p < contents.length) {
                            var cc = contents[p]
                            var idx = p
                            while (cc in '0'..'9' && idx < contents.length) {
                                numericCount++
                                if (++idx < contents.length) {
                                    cc = contents[idx]
                                }
                            }
                        }
                        // Numeric compaction is used only for runs of 13 or more digits; shorter
                        // runs stay in text or byte segments.
                        if (numericCount >= 13) {
                            sb.append('\u0386')
                            Pdf417Codewords.encodeNumeric(p, numericCount, contents, sb)
                            p += numericCount
                            encodingMode = 2
                            continue@outer
                        }

                        // Count consecutive text-compactable characters
                        var textCount = 0
                        var p2 = p
                        // Scans forward over tab, LF, CR and printable ASCII. Digit runs shorter
                        // than 13 stay in the text run. The scan stops at any other char or just
                        // before a 13-digit run: for "AB1234567890123", textCount is 15-0-13 = 2.
                        while (true) {
                            if (p2 < characterCount) {
                                var ch = contents[p2]
                                var digitCount = 0
                                while (digitCount < 13 && ch in '0'..'9' && p2 < characterCount) {
                                    digitCount++
                                    if (++p2 < characterCount) {
                                        ch = contents[p2]
                                    }
                                }
                                if (digitCount >= 13) {
                                    textCount = p2 - p - digitCount
                                    break
                                }
                                // p2 has already moved past the short digit run, so scanning
                                // resumes after it.
                                if (digitCount > 0) {
                                    continue
                                }
                                ch = contents[p2]
                                if (ch == '\t' || ch == '\n' || ch == '\r' || ch in ' '..'~') {
                                    p2++
                                    continue
                                }
                            }
                            textCount = p2 - p
                            break
                        }

                        // A text run shorter than 5 chars is written as bytes unless the whole
                        // string is digits.
                        if (textCount < 5 && numericCount != characterCount) {
                            // The byte run extends over all characters, text-compactable or not,
                            // until a 13-digit run or the end. Each character must be encodable in
                            // the charset, or WriterException is thrown.
                            val newEncoder = charset.newEncoder()
                            var i = p
                            while (i < contents.length) {
                                var cc = contents[i]
                                var digits = 0
                                while (digits < 13 && cc in '0'..'9') {
                                    digits++
                                    val j = i + digits
                                    if (j >= contents.length) {
                                        break
                                    }
                                    cc = contents[j]
                                }
                                if (digits >= 13) {
                                    break
                                }
                                cc = contents[i]
                                if (!newEncoder.canEncode(cc)) {
                                    throw WriterException(
                                        "Non-encodable character detected: " +
                                                cc +
                                                " (Unicode: " +
                                                cc.code +
                                                ')'
                                    )
                                }
                                i++
                            }
                            var byteCount = i - p
                            // Takes at least one char so p always advances and the loop cannot
                            // stall.
                            if (byteCount == 0) {
                                byteCount = 1
                            }
                            val end = p + byteCount
                            val byteArr = contents.substring(p, end).toByteArray(charset)
                            // A lone byte met while in text mode is written with mode 0 and text
                            // mode is kept; any other byte run switches to byte mode and resets
                            // the sub-mode.
                            if (byteArr.size == 1 && encodingMode == 0) {
                                Pdf417Codewords.encodeBinary(1, 0, sb, byteArr)
                            } else {
                                Pdf417Codewords.encodeBinary(byteArr.size, encodingMode, sb, byteArr)
                                encodingMode = 1
                                textSubMode = 0
                            }
                            p = end
                        } else {
                            // Coming back from byte or numeric mode needs the text latch, and text
                            // compaction restarts from sub-mode 0.
                            if (encodingMode != 0) {
                                sb.append('\u0384')
                                textSubMode = 0
                                encodingMode = 0
                            }
                            // encodeText returns the sub-mode it ended in, which the next text run
                            // continues from.
                            textSubMode = Pdf417Codewords.encodeText(contents, p, textCount, sb, textSubMode)
                            p += textCount
                        }
                    }
                    break
                }
            }
        }

        val messageAsString = sb.toString()
        // Each char of the built string is one codeword value below 929.
        val sourceCodeWords = messageAsString.length

        // Pick the column/row count whose aspect ratio is closest to 3
        var dimension: IntArray? = null
        var ratio = 0.0f
        // For each column count, rows is total/cols rounded up: total 50 gives 13 rows at 4
        // columns (4*13 = 52 < 54) and 10 rows at 5 columns. The loop stops once rows drops below
        // 2, and grids over 30 rows are skipped. On a tie in closeness to 3, the later and wider
        // grid wins.
        for (cols in 2..30) {
            val total = sourceCodeWords + 1 + k
            var rows = total / cols
            val nextRows = rows + 1
            if (cols * nextRows < total + cols) {
                rows = nextRows
            }
            if (rows < 2) {
                break
            }
            if (rows <= 30) {
                val newRatio = (cols * 17 + 69) * 0.357f / (rows * 2.0f)
                if (dimension == null || !(abs(newRatio - 3.0f) > abs(ratio - 3.0f))) {
                    dimension = intArrayOf(cols, rows)
                    ratio = newRatio
                }
            }
        }
        if (dimension == null) {
            val total = sourceCodeWords + 1 + k
            val half = total / 2
            val halfPlusOne = half + 1
            if ((if (2 * halfPlusOne < total + 2) halfPlusOne else half) < 2) {
                dimension = intArrayOf(2, 2)
            }
        }
        // No column count from 2 to 30 gave a grid of at most 30 rows.
        if (dimension == null) {
            throw WriterException("Unable to fit message in columns")
        }
        val columns = dimension[0]
        val rows = dimension[1]

        // Padding makes the data (descriptor, source and padding) plus k fill the grid exactly.
        // Example: 4x13 with k = 8 and 40 source codewords gives capacity 44, padding 3 and
        // descriptor 44.
        val capacity = columns * rows - k
        val colsRowsPadding = if (capacity > sourceCodeWords + 1) (capacity - sourceCodeWords - 1) else 0
        // The symbol holds at most 929 codewords in total, error correction included.
        if (sourceCodeWords + k + 1 > 929) {
            throw WriterException("Encoded message contains too many code words, message too big (${contents.length} bytes)")
        }
        // The length descriptor counts itself, the source codewords and the padding, but not the
        // error correction.
        val referenceLength = sourceCodeWords + colsRowsPadding + 1
        val sb2 = StringBuilder(referenceLength)
        // Append length descriptor
        sb2.append(referenceLength.toChar())
        // Append main content
        sb2.append(messageAsString)
        // Padding
        for (i in 0 until colsRowsPadding) {
            // Padding uses the same codeword value as the text latch written above.
            sb2.append('\u0384')
        }
        val dataCodewords = sb2.toString()

        if (errorCorrectionLevel < 0 || errorCorrectionLevel > 8) {
            throw IllegalArgumentException("Error correction level must be between 0 and 8!")
        }
        // Divides the data by the generator for the chosen level, one codeword at a time, keeping
        // every product and sum modulo 929. eccCodewords holds the running remainder.
        val coefficients = ClassResolver.coefficients
        val eccCodewords = CharArray(k)
        for (i in 0 until dataCodewords.length) {
            val t1: Int = (dataCodewords[i].code + eccCodewords[k - 1].code) % 929
            for (j in k - 1 downTo 1) {
                eccCodewords[j] = ((eccCodewords[j - 1].code + (929 - coefficients[errorCorrectionLevel][j] * t1 % 929)) % 929).toChar()
            }
            eccCodewords[0] = ((929 - t1 * coefficients[errorCorrectionLevel][0] % 929) % 929).toChar()
        }
        val sb3 = StringBuilder(k)
        // The remainder is read highest term first, and each non-zero value is replaced by 929
        // minus it.
        for (i in k - 1 downTo 0) {
            if (eccCodewords[i] != 0.toChar()) {
                eccCodewords[i] = (929 - eccCodewords[i].code).toChar()
            }
            sb3.append(eccCodewords[i])
        }

        val getResult = sb3.toString()
        val bitMatrix = PdfBitMatrix(rows, columns)
        // Data followed by error correction fills exactly columns*rows cells, so index reaches
        // every cell once.
        val fullCodewords = TextUtils3.concat(dataCodewords, getResult)

        var index = 0
        // Each row holds a start pattern, a left indicator, one codeword per column, then either a
        // right indicator and stop pattern or a single closing bar.
        for (y in 0 until rows) {
            // The cluster cycles 0, 1, 2 down the rows and selects which row of the pattern table
            // is used.
            val clusterIndex = y % 3
            // Moving to the next row first makes every encodeChar call below write into the same
            // new row.
            bitMatrix.currentRow++

            // Start pattern
            Pdf417Patterns.encodeChar(130728, 17, bitMatrix.currentBarcodeRow())

            // The indicators carry (rows-1)/3, columns-1 and level*3+(rows-1)%3, rotated by
            // cluster, plus 30 per group of three rows. With rows 13, cols 4 and level 2: row 0
            // gives 4/3, row 1 gives 6/4 and row 2 gives 3/6.
            val base = y / 3 * 30
            val left: Int
            val right: Int
            if (clusterIndex == 0) {
                left = (rows - 1) / 3 + base
                right = columns - 1 + base
            } else if (clusterIndex != 1) {
                left = columns - 1 + base
                right = errorCorrectionLevel * 3 + base + (rows - 1) % 3
            } else {
                left = errorCorrectionLevel * 3 + base + (rows - 1) % 3
                right = (rows - 1) / 3 + base
            }

            val table = Pdf417Patterns.codewordTable
            // Left row indicator
            Pdf417Patterns.encodeChar(table[clusterIndex][left], 17, bitMatrix.currentBarcodeRow())

            // Add the main content for the current row
            for (x in 0 until columns) {
                Pdf417Patterns.encodeChar(table[clusterIndex][fullCodewords[index].code], 17, bitMatrix.currentBarcodeRow())
                index++
            }

            // Compact mode ends the row with a single bar, otherwise right indicator and stop pattern
            if (compact) {
                Pdf417Patterns.encodeChar(260649, 1, bitMatrix.currentBarcodeRow())
            } else {
                Pdf417Patterns.encodeChar(table[clusterIndex][right], 17, bitMatrix.currentBarcodeRow())
                Pdf417Patterns.encodeChar(260649, 18, bitMatrix.currentBarcodeRow())
            }
        }

        // Rotate tall matrices
        var matrix = bitMatrix.getScaledMatrix(1, 4)
        var transpose = false

        // A matrix taller than it is wide is rotated so that the scale below is measured on its
        // landscape shape.
        if (matrix[0].size < matrix.size) {
            matrix = transposeMatrix(matrix)
            transpose = true
        }

        // Scale up
        val scaleX = 200 / matrix[0].size
        val scaleY = 200 / matrix.size
        var scale = scaleX
        if (scaleX >= scaleY) {
            scale = scaleY
        }

        var output = matrix
        if (scale > 1) {
            // Re-renders from the source rows with four times as much vertical scaling, matching
            // the first 1x4 pass, then rotates again if the first pass was rotated.
            output = bitMatrix.getScaledMatrix(scale, scale shl 2)
            if (transpose) {
                output = transposeMatrix(output)
            }
        }
        // The margin is added after scaling, so it is measured in output pixels.
        return toBitMatrixWithMargin(output, margin)
    }

    override fun release(): Unit = Unit

    companion object {
        /** URL-safe, unpadded, unwrapped Base64 of the JSON text. */
        fun encodeJsonBase64(json: JSONObject): String {
            // Serializes the object's text as UTF-8 before encoding.
            val bytes = json.toString().toByteArray(StandardCharsets.UTF_8)
            val sem = Base64.encodeToString(bytes, 11)
            return sem
        }

        /**
         * Returns a matrix margin*2 larger on each axis. Input rows are written bottom-up from
         * height-margin-1, so the first row ends up lowest. Only bytes equal to 1 set a bit, and
         * bs must have at least one row.
         */
        fun toBitMatrixWithMargin(bs: Array<ByteArray>, margin: Int): BitMatrix {
            val of = margin * 2
            val new_width = bs[0].size + of
            val new_height = bs.size + of

            val new_matrix = BitMatrix(new_width, new_height)
            val array = new_matrix.bits
            Arrays.fill(array, 0)

            var y = new_height - margin - 1
            for (row in bs) {
                for (x in 0 until bs[0].size) {
                    if (row[x].toInt() == 1) {
                        new_matrix.set(x + margin, y)
                    }
                }
                y--
            }
            return new_matrix
        }

        /**
         * Rotates a quarter turn with result[x][y] = bs[last-y][x]: rows [a,b] and [c,d] become
         * [c,a] and [d,b].
         */
        fun transposeMatrix(bs: Array<ByteArray>): Array<ByteArray> {
            val ys = bs[0].size
            val xs = bs.size
            val result = Array(ys) { ByteArray(xs) }
            for (y in bs.indices) {
                for (x in 0 until bs[0].size) {
                    val i = bs.size - y - 1
                    result[x][y] = bs[i][x]
                }
            }
            return result
        }
    }
}
