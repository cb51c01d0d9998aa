/*
 * Gathers static helpers for coroutine scopes, kotlinx serialization, image decoding, bit packing
 * and media metrics in one companion object. The scope helpers all rely on the job stored under
 * CoroutineKeys.jobKey in a context: createScopeWithDefaults makes sure one exists, and
 * cancelScope, isScopeActive and ensureScopeActive read it. JSON name lookups pass from
 * getElementIndexOrThrow through getJsonElementIndex, which falls back to an alternative-name map
 * cached per descriptor in json.schemaCache under discriminatorKey. packFloatBits underlies
 * packDouble and packInt, and checkSpecified tests the high bits those packed values carry.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.metrics.LogSessionId
import android.media.metrics.MediaMetricsManager
import android.os.Bundle

import androidx.media3.common.ParserException

import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor

abstract class CoroutineHelpers {
    companion object {
        @JvmField
        val discriminatorKey: AudioEventLogger = AudioEventLogger(24)

        @JvmField
        val keyCache: TextPlatformAdapter = TextPlatformAdapter()

        /**
         * Adds a fresh Job only when the context has none, so cancelScope always finds one. An
         * existing job is kept, which preserves its parent-child links.
         */
        @JvmStatic
        fun createScopeWithDefaults(context: CoroutineContext): CoroutineScope2 =
            CoroutineScope2(
                if (context[CoroutineKeys.jobKey] == null) {
                    context.plus(Job())
                } else {
                    context
                },
            )

        @JvmStatic
        fun createPrimitiveDescriptor(
            name: String,
            primitiveSerializer: KSerializer<*>,
        ): JobElement =
            JobElement(
                name,
                WrappedSerializer(primitiveSerializer),
            )

        /**
         * Work runs on Dispatchers.Main under a SupervisorJob, so one child's failure does not
         * cancel its siblings.
         */
        @JvmStatic
        fun createIoScope(): CoroutineScope2 {
            val y = SupervisorJob()
            val context = y + kotlinx.coroutines.Dispatchers.Main
            return CoroutineScope2(context)
        }

        /**
         * Produces one Bundle per event, in list order, under the keys event_type and
         * event_timestamp; an empty list gives an empty list.
         */
        @JvmStatic
        fun toEventBundles(events: ArrayList<EventRecord>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            for (event in events) {
                val bundle = Bundle()
                bundle.putInt("event_type", event.type)
                bundle.putLong("event_timestamp", event.timestamp)
                bundles.add(bundle)
            }
            return bundles
        }

        @JvmStatic
        fun ScopeHandle.cancelScope(
            message: String,
            cause: Throwable?,
        ) {
            cancelScope(Cancellations.create(message, cause))
        }

        @JvmStatic
        fun ScopeHandle.cancelScope(cause: CancellationException?) {
            // A context without a job throws IllegalStateException instead of being ignored, and a
            // null cause is passed to cancel unchanged.
            val job =
                context()[CoroutineKeys.jobKey] as JobHandle?
                    ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $this")
            job.cancel(cause)
        }

        @JvmStatic
        fun checkSpecified(value: Long) {
            // Only bits 32–39 are tested, so packInt(5) sets bit 32 and passes, while 0L reaches
            // Errors.fail.
            if ((value and 0xff00000000L) == 0L) {
                Errors.fail("Cannot perform operation for Unspecified type.")
            }
        }

        @JvmStatic
        fun runBlockingFrame(
            x: Function2<*, *, *>,
            l: Continuation2,
        ): Any? {
            // The ScopedContinuation wraps l with l's own context and is passed twice to
            // startOrReturn along with x, and that call's result is returned unchanged.
            val parentContext = l.context
            val y = ScopedContinuation(
                l,
                parentContext,
            )
            return UndispatchedStarts.startOrReturn(y, true, y, x)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(
            length: Int,
            data: ByteArray,
        ): Bitmap {
            var orientation = 0
            // Only the first length bytes are decoded, but the EXIF reader sees the whole array.
            // An image that cannot be decoded throws ParserException.
            val bitmap =
                BitmapFactory.decodeByteArray(data, 0, length, null)
                    ?: throw ParserException.a(
                        "Could not decode image data",
                        IllegalStateException(),
                    )
            ByteArrayInputStream(data).use { inputStream ->
                val metadata = ExifReader(inputStream)
                val orientationValue =
                    metadata.readInt(
                        1,
                        "Orientation",
                    )
                // EXIF orientation 3 or 4 rotates by 180°, 5 or 8 by 270° and 6 or 7 by 90°. Any
                // other value returns the decoded bitmap untouched.
                when (orientationValue) {
                    3, 4 -> orientation = 180
                    5, 8 -> orientation = 270
                    6, 7 -> orientation = 90
                }
                if (orientation != 0) {
                    val matrix = Matrix()
                    matrix.postRotate(orientation.toFloat())
                    // Returning from inside use still closes the stream. A 90° or 270° rotation
                    // swaps width and height in the copy.
                    return Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        false,
                    )
                }
            }
            return bitmap
        }

        @JvmStatic
        fun ScopeHandle.ensureScopeActive() {
            // Throws CancellationException if the context's job is no longer active.
            context().ensureActive()
        }

        // Fast cube-root approximation refined by two Newton steps
        @JvmStatic
        fun cubeRoot(value: Float): Float {
            // The first guess divides the raw float bits by three and adds a constant, which gives
            // an estimate close enough for two Newton steps.
            val guess = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
            // Each step computes x − (x − v/x²)/3; for v = 8 and x = 2.1 this gives about 2.005,
            // and the second step narrows it further.
            val refined = guess - (guess - value / (guess * guess)) * 0.33333334f
            return refined - (refined - value / (refined * refined)) * 0.33333334f
        }

        @JvmStatic
        fun List<String>.toWritingTones(): ArrayList<WritingCustomPreset> {
            // Create a map of lowercase tone values to their API values
            val englishToValueMap =
                WritingTone.entries.associate {
                    it.value.lowercase() to it.value
                }

            // Convert each tone to its corresponding API value, skipping unknown ones
            val convertedTones = mutableListOf<String>()
            // Matching ignores case after trimming, so " FOO" and "foo" hit the same entry, and
            // names with no matching WritingTone value are dropped.
            this.forEach { englishTone ->
                val normalizedInput = englishTone.trim().lowercase()
                val directMatch = englishToValueMap[normalizedInput]

                if (directMatch != null) {
                    convertedTones.add(directMatch)
                }
            }

            // Remove duplicates and convert to presets
            val uniqueTones = convertedTones.distinct()
            // distinct keeps the first occurrence of each tone, so output follows input order, and
            // every preset gets WritingLength.NORMAL.
            return ArrayList(
                uniqueTones.map { tone ->
                    WritingCustomPreset(
                        tone,
                        WritingLength.NORMAL.value,
                    )
                },
            )
        }

        @JvmStatic
        fun SerialDescriptor.getJsonElementIndex(
            json: JsonFormat,
            name: String,
        ): Int {
            checkDescriptorKind(json, this)
            val index = getElementIndex(name)
            // −3 is the descriptor's unknown-name result. Only in that case, and only with
            // useAlternativeNames on, is the alternative-name map consulted.
            if (index != -3 || !json.settings.useAlternativeNames) {
                return index
            }
            val key = discriminatorKey
            val cache = json.schemaCache
            var names = cache.get(this, key)
            // On a miss, AlternativeNamesBuilder builds the map and it is stored in a nested
            // ConcurrentHashMap keyed first by descriptor and then by discriminatorKey. Later
            // lookups for the same descriptor then skip the build, and a name absent from the map
            // still yields −3.
            if (names == null) {
                val computed = AlternativeNamesBuilder(12, this, json).invoke()
                names = computed
                @Suppress("UNCHECKED_CAST")
                val descriptorMaps = cache.map as ConcurrentHashMap<Any, Any>
                var entries = descriptorMaps[this]
                if (entries == null) {
                    entries = ConcurrentHashMap<Any, Any>(2)
                    descriptorMaps[this] = entries
                }
                @Suppress("UNCHECKED_CAST")
                (entries as MutableMap<Any, Any?>)[key] = computed
            }
            return (names as Map<*, *>)[name] as Int? ?: -3
        }

        @JvmStatic
        fun getElementIndexOrThrow(
            x: SerialDescriptor,
            json: JsonFormat,
            name: String,
            suffix: String,
        ): Int {
            val index = x.getJsonElementIndex(json, name)
            // Turns −3 into a SerializationException that names the descriptor's serialName and
            // the element, with suffix appended verbatim.
            if (index == -3) {
                val message = "${x.serialName} does not contain element with name '$name'$suffix"
                throw SerializationException(message)
            }
            return index
        }

        @JvmStatic
        fun Any?.toSegmentOrThrow(): ChannelSegment {
            // The closed marker throws IllegalStateException; any other value that is not a
            // ChannelSegment throws ClassCastException at the cast.
            if (this === SegmentMarkers.closed) {
                throw IllegalStateException("Does not contain segment")
            }
            return this as ChannelSegment
        }

        /**
         * The Double is narrowed to Float first, so 0.1 stores the bits of 0.1f, and 1.0 packs to
         * 0x13F800000.
         */
        @JvmStatic
        fun packDouble(value: Double): Long = packFloatBits(4294967296L, value.toFloat())

        /**
         * Ints above 2^24 lose exactness when converted, so 16777217 packs the same as 16777216.
         */
        @JvmStatic
        fun packInt(value: Int): Long = packFloatBits(4294967296L, value.toFloat())

        @JvmStatic
        fun useArrayPolymorphism(
            json: JsonFormat,
            descriptor: SerialDescriptor,
        ): Boolean {
            // True when the format enables array polymorphism globally or the descriptor carries a
            // DiscriminatorAnnotation.
            return json.settings.useArrayPolymorphism || descriptor.annotations.any { it is DiscriminatorAnnotation }
        }

        /**
         * A context with no job counts as active.
         */
        @JvmStatic
        fun ScopeHandle.isScopeActive(): Boolean = (context()[CoroutineKeys.jobKey] as JobHandle?)?.isActive ?: true

        @JvmStatic
        fun isSuspendedMarker(value: Any?) = value === SegmentMarkers.closed

        /**
         * t = 0 gives a and t = 1 gives b; with a = 0, b = 8 and t = 0.25 the result is 2, and any
         * t outside 0..1 extrapolates.
         */
        @JvmStatic
        fun lerpFloat(
            a: Float,
            b: Float,
            t: Float,
        ) = (1 - t) * a + t * b

        @JvmStatic
        fun checkDescriptorKind(
            json: JsonFormat,
            descriptor: SerialDescriptor,
        ) {
            if (descriptor.kind == StructureKinds.classKind) {
                json.settings
            }
        }

        /**
         * Masking with 0xffffffffL keeps a negative float's sign from spreading into the high
         * half, so −1.0f stays 0xBF800000 in the low word under high.
         */
        @JvmStatic
        fun packFloatBits(
            high: Long,
            value: Float,
        ): Long = high or (value.toRawBits().toLong() and 0xffffffffL)

        @JvmStatic
        fun createMediaMetricsSession(
            context: Context,
            exoPlayerImpl: PlayerEngine,
            isInAdPlayback: Boolean,
            default: String,
        ): Looper2 {
            // Without a media metrics service a warning is logged and the result carries
            // LOG_SESSION_ID_NONE.
            val service =
                context.getSystemService("media_metrics") as MediaMetricsManager?
            val actualSession =
                if (service == null) {
                    null
                } else {
                    PlaybackMetricsListener(
                        context,
                        service.createPlaybackSession(),
                    )
                }
            val loggerImpl: PlaybackMetricsListener? = actualSession
            if (loggerImpl == null) {
                Logs.warn("MediaMetricsService unavailable.")
                return Looper2(
                    LogSessionId.LOG_SESSION_ID_NONE,
                    default,
                )
            }
            // The listener joins the player's analytics listeners only when isInAdPlayback is
            // true, but its session id is returned in both cases.
            if (isInAdPlayback) {
                val exoFlags = exoPlayerImpl.analyticsCollector
                val listeners = exoFlags.listeners
                listeners.add(loggerImpl)
            }
            return Looper2(
                loggerImpl.session.sessionId,
                default,
            )
        }
    }
}
