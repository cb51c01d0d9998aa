/*
 * Implements many unrelated callback interfaces in one adapter: each interface method casts the
 * single target field to the type it expects and forwards to it, while kind records the role an
 * instance was built for and is read only by the kind-only constructor and by onError. Each
 * constructor picks the kind and builds or receives the target, so calling a method meant for
 * another role fails its cast with a ClassCastException. The largest parts read EBML elements into
 * an MkvExtractor's block, track, cue and seek state through parseElement, parseIntElement and
 * parseBlock. Another group keys, checks and wraps Coil memory-cache entries through
 * computeCacheKey, getCachedResult and buildSuccessResult.
 */
package unnamed

import ai.fenribex.grammargpt.core.voice.SpeechToTextManager
import ai.fenribex.grammargpt.feature.setting.SettingFragment
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.MenuItem
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.media3.common.ParserException
import androidx.profileinstaller.ProfileInstallReceiver
import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.size.Scale
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig
import com.google.android.gms.internal.play_billing.zzbs
import com.google.cloud.speech.v1.StreamingRecognizeRequest
import com.google.protobuf.ByteString
import io.grpc.stub.StreamObserver
import io.reactivex.rxjava3.exceptions.CompositeException
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.max
import retrofit2.Response

/**
 * kind never changes after construction; target is a var so the byte-array constructor can replace
 * its initial null with the header array it builds.
 */
class DelegatingAdapter2 private constructor(@JvmField val kind: Int, @JvmField var target: Any?) : MenuSelectionCallback, ActionCallback, ErrorConsumer, ViewportHintReceiver, ValueMapper, ResultListener, AnalyticsEvent, LoaderFactory, EventObserver, ValueEmitter, FailureListener, SplitStrategy, CacheOwner {
    /**
     * Kind 14; the non-null cast fails if billingService is null or of another type.
     */
    constructor(holder: BillingClientHolder) : this(14, holder.billingService as zzbs)

    companion object {
        // Turns a memory-cache hit into a LoadSuccess by wrapping the cached bitmap in a
        // BitmapDrawable built with the request context's resources, with the data source always
        // MEMORY_CACHE.
        @JvmStatic
        fun buildSuccessResult(chain: coil.intercept.b?, request: ImageLoadRequest, key: MemoryCache.Key, cached: CachedBitmap): LoadSuccess {
            val bitmap = cached.bitmap
            val resources = request.context.resources
            val drawable = BitmapDrawable(resources, bitmap)
            val source = DataSource.MEMORY_CACHE
            val extras = cached.extras
            // The safe casts turn a missing or wrongly typed extra into null for the disk-cache
            // key and false for the sampled flag.
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = (extras["coil#is_sampled"] as? Boolean) ?: false
            ImageUtils.bitmapConfigs
            val isPlaceholderCached = chain != null && chain.g
            return LoadSuccess(drawable, request, source, key, diskCacheKey, isSampled, isPlaceholderCached)
        }
    }

    override fun onCreate() {
        (target as SettingFragment).showQuotaLimitAd()
    }
    /**
     * A null or non-Throwable value fails this cast before the observer is reached.
     */
    override fun accept(o: Any?) {
        val error = o as Throwable
        (target as ErrorObserver).onError(error)
    }
    /**
     * The single value is wrapped in a one-element array, so the function applied always receives
     * an array of length 1.
     */
    override fun apply(o: Any?): Any {
        return (target as io.reactivex.internal.operators.observable.Z).c.apply(arrayOf(o))
    }
    override fun setResult(resultCode: Int, serializable: Serializable?) {
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            val error = serializable as Throwable?
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    constructor(target: Any?, kind: Int) : this(kind, target)
    /**
     * The target is built from kind: 28 gives MemoryKeyValueCache(14), 19 looks up the
     * ExtraCroppingQuirk, 11 picks PieCompatImpl on API 28 and up or LegacyCompatImpl below, 12
     * leaves it null, 5 gives TimedCache(500L), and any other kind, such as 7, gets a new
     * ReentrantLock.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        28 -> MemoryKeyValueCache(14)
        19 -> QuirkRegistry.instance.get(ExtraCroppingQuirk::class.java)
        11 -> if (Build.VERSION.SDK_INT >= 28) PieCompatImpl() else LegacyCompatImpl(11)
        12 -> null
        5 -> TimedCache(500L)
        else -> ReentrantLock()
    })
    /**
     * Kind 3; only the image loader is kept, and it is what computeCacheKey and getCachedResult
     * cast target back to; the request service is not stored.
     */
    constructor(imageLoader: coil.b, requestService: ImageRequestService) : this(3, imageLoader)
    override fun emit(o: Any?) {
        (target as ComponentTrimListener).accept(o)
    }
    /**
     * Only an ItemAccessHint is saved into the snapshot's b field, while every hint, of either
     * type, is then passed to a_3.b.
     */
    override fun submitViewportHint(viewportHint: IntQuadKey) {
        val snapshot = target as androidx.paging.k
        if (viewportHint is ItemAccessHint) {
            snapshot.b = viewportHint
        }
        snapshot.a_3.b(viewportHint)
    }
    /**
     * Works only when target is a MemoryKeyValueCache, as it is for the kind-28 constructor; any
     * other target fails the cast.
     */
    override fun getCache() : KeyValueCache {
        return target as MemoryKeyValueCache
    }

    /**
     * Kind 29; the target is the app-id SharedPreferences opened with mode 0, and the body clears
     * those preferences when it first creates a marker file in the no-backup files directory.
     */
    constructor(context: Context) : this(29, context.getSharedPreferences("com.google.android.gms.appid", 0)) {
        val sharedPreferences = target as SharedPreferences
        val noBackupFilesDir = ContextHelper.getNoBackupFilesDir(context)
        val file = java.io.File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        // Clearing needs both that the marker file is absent and that createNewFile actually makes
        // it, so once the file exists later constructions leave the preferences alone.
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    // Reading and clearing each lock this adapter, and commit writes the clear
                    // synchronously before the constructor returns.
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        synchronized(this) {
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException leaves the preferences unchanged and is not rethrown; its message
                // is only read when the FirebaseMessaging tag is loggable at level 3.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    e.message
                }
            }
        }
    }

    /**
     * Each call returns a new iterator over sequence starting at index 0, with this adapter and
     * the splitter passed in.
     */
    override fun matchIterator(splitter: TextSplitter, sequence : CharSequence): Iterator<*> {
        return SplitIterator(this, splitter, sequence, 0)
    }

    /**
     * ad_unit and adapter_name are added only when their getters return non-null, while format and
     * adapter_class are put in every map.
     */
    override fun getParameters(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val config = target as NetworkConfig

        if (config.c() != null) {
            map["ad_unit"] = config.c()
        }
        map["format"] = config.e().d().getFormatString()
        map["adapter_class"] = config.e().c()
        if (config.j() != null) {
            map["adapter_name"] = config.j()
        }
        return map
    }

    /**
     * Fixed event name that goes with the map from getParameters.
     */
    override fun getActionName(): String {
        return "show_ad"
    }

    /**
     * Reads a binary element of contentSize bytes. For ids 161 and 163 it decodes a block in
     * stages kept in extractor.blockState: 0 reads the track number, 1 reads the header and lacing
     * sizes, 2 writes samples, and each stage records its progress on the extractor. Ids 165,
     * 16877, 16981, 18402, 21419, 25506 and 30322 store or skip the payload, and any other id
     * throws ParserException.
     */
    @Throws(ParserException::class)
    fun parseBlock(id: Int, contentSize: Int, input: ExtractorReader) {
        val extractor = target as MkvExtractor
        val tracks = extractor.tracks
        if (id == 161 || id == 163) {
            val state = extractor.blockState
            val scratch = extractor.scratch
            if (state == 0) {
                val varintReader = extractor.varintReader
                // The track number is an unsigned varint of at most 8 bytes; its byte length is
                // kept because every later size subtracts it from contentSize.
                extractor.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                extractor.blockTrackNumberLength = varintReader.lastLength
                extractor.blockDurationUs = -9223372036854775807L
                extractor.blockState = 1
                // Scratch is reset so the header bytes read next start at offset 0, which the
                // fixed header indexes below depend on.
                scratch.reset(0)
            }

            // A block for a track number not in tracks is skipped: the remaining bytes are
            // contentSize minus the track-number bytes already read, and the state goes back to 0
            // for the next block.
            val track = tracks.get(extractor.blockTrackNumber) as MkvTrack?
            if (track == null) {
                input.skipFully(contentSize - extractor.blockTrackNumberLength)
                extractor.blockState = 0
                return
            }

            track.output.javaClass

            if (extractor.blockState == 1) {
                // Three header bytes are read: two timecode bytes and a flags byte whose bits 1
                // and 2 give the lacing type, e.g. flags 0x06 gives (6 and 6) shr 1 = 3.
                extractor.readScratch(input, 3)
                val lacingType = ((scratch.data[2].toInt() and 6) shr 1)
                // Without lacing the block holds one sample of contentSize minus the track-number
                // bytes minus 3, e.g. 100 with a 1-byte track number gives 96.
                if (lacingType == 0) {
                    extractor.blockSampleCount = 1
                    var lacing = extractor.blockSampleSizes
                    // The size array is kept across blocks and only replaced when too small, by
                    // one whose length is the larger of double the old length and the count
                    // needed.
                    if (lacing == null) {
                        lacing = IntArray(1)
                    } else if (lacing.size < 1) {
                        lacing = IntArray(max(lacing.size * 2, 1))
                    }
                    extractor.blockSampleSizes = lacing
                    lacing[0] = contentSize - extractor.blockTrackNumberLength - 3
                } else {
                    // Laced blocks have a fourth header byte holding the frame count minus one, so
                    // 0x00 means 1 frame and 0xFF means 256.
                    extractor.readScratch(input, 4)
                    val frameCount = (scratch.data[3].toInt() and 0xFF) + 1
                    extractor.blockSampleCount = frameCount
                    var lacing = extractor.blockSampleSizes
                    if (lacing == null) {
                        lacing = IntArray(frameCount)
                    } else if (lacing.size < frameCount) {
                        lacing = IntArray(max(lacing.size * 2, frameCount))
                    }
                    extractor.blockSampleSizes = lacing
                    // Type 2 splits the payload evenly by integer division, e.g. 1000 remaining
                    // bytes over 4 frames gives 250 each.
                    if (lacingType == 2) {
                        val totalSize = contentSize - extractor.blockTrackNumberLength - 4
                        val count = extractor.blockSampleCount
                        lacing.fill(totalSize / count, 0, count)
                    } else if (lacingType == 1) {
                        var index = 0
                        var totalSize = 0
                        var headerSize = 4
                        var lastIndex: Int
                        while (true) {
                            lastIndex = extractor.blockSampleCount - 1
                            if (index >= lastIndex) {
                                break
                            }
                            // headerSize counts the header bytes used so far and is also the
                            // scratch index of the next lacing byte, so one more byte is read into
                            // scratch before each is examined.
                            extractor.blockSampleSizes!![index] = 0
                            while (true) {
                                val nextHeaderSize = headerSize + 1
                                extractor.readScratch(input, nextHeaderSize)
                                val byteValue = scratch.data[headerSize].toInt() and 0xFF
                                extractor.blockSampleSizes!![index] += byteValue
                                val sampleSize = extractor.blockSampleSizes!![index]
                                if (byteValue != 255) {
                                    totalSize += sampleSize
                                    index++
                                    headerSize = nextHeaderSize
                                    break
                                }
                                headerSize = nextHeaderSize
                            }
                        }
                        // The last sample takes what is left, e.g. contentSize 600, a 1-byte track
                        // number, 7 header bytes and earlier sizes of 520 give 600 - 1 - 7 - 520 =
                        // 72.
                        extractor.blockSampleSizes!![lastIndex] = contentSize - extractor.blockTrackNumberLength - headerSize - totalSize
                    } else {
                        // Type 3 stores the first size as an unsigned EBML varint and each later
                        // one as a signed varint difference from the size before it; any type
                        // other than 1, 2 or 3 throws.
                        if (lacingType != 3) {
                            throw ParserException.a("Unexpected lacing value: $lacingType", null)
                        }
                        var index = 0
                        var totalSize = 0
                        var headerSize = 4
                        var lastIndex: Int
                        while (true) {
                            lastIndex = extractor.blockSampleCount - 1
                            if (index >= lastIndex) {
                                break
                            }
                            extractor.blockSampleSizes!![index] = 0
                            val nextHeaderSize = headerSize + 1
                            extractor.readScratch(input, nextHeaderSize)
                            // A zero first byte has no length-marker bit set, so the varint length
                            // cannot be found.
                            if (scratch.data[headerSize].toInt() == 0) {
                                throw ParserException.a("No valid varint length mask found", null)
                            }

                            var varintEnd = nextHeaderSize
                            var value: Long = 0
                            var lengthIndex = 0
                            while (true) {
                                if (lengthIndex >= 8) {
                                    varintEnd = nextHeaderSize  // Set varintEnd here if the loop ends
                                    break
                                }
                                // The highest set bit gives the varint length, bit 7 for one byte,
                                // bit 6 for two and so on; that marker bit is cleared and the
                                // following bytes are appended most significant first.
                                val mask = 1 shl (7 - lengthIndex)
                                if ((scratch.data[headerSize].toInt() and mask) != 0) {
                                    varintEnd = nextHeaderSize + lengthIndex
                                    extractor.readScratch(input, varintEnd)
                                    value = (scratch.data[headerSize].toInt() and 0xFF).toLong() and mask.toLong().inv()
                                    for (position in nextHeaderSize until varintEnd) {
                                        value = (value shl 8) or (scratch.data[position].toInt() and 0xFF).toLong()
                                    }
                                    if (index > 0) {
                                        // Later values are made signed by subtracting 2^(6 + 7 *
                                        // lengthIndex) - 1, e.g. the one-byte value 0x81 gives 1 -
                                        // 63 = -62.
                                        value -= (1L shl (6 + lengthIndex * 7)) - 1
                                    }
                                    break
                                }
                                lengthIndex++
                            }

                            if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
                                throw ParserException.a("EBML lacing sample size out of range.", null)
                            }
                            var sampleSize = value.toInt()
                            val sizes = extractor.blockSampleSizes!!
                            if (index != 0) {
                                // Each difference is added to the previous size, e.g. 500 followed
                                // by -62 gives 438.
                                sampleSize += sizes[index - 1]
                            }
                            sizes[index] = sampleSize
                            totalSize += sampleSize
                            index++
                            headerSize = varintEnd
                        }
                        extractor.blockSampleSizes!![lastIndex] = contentSize - extractor.blockTrackNumberLength - headerSize - totalSize
                    }
                }
                val header = scratch.data
                // The first two header bytes form a signed 16-bit timecode relative to the
                // cluster, because header[0] keeps its sign through toInt before the shift, e.g.
                // 0xFF 0xFE gives -2.
                val timecode = ((header[0].toInt() shl 8) or (header[1].toInt() and 0xFF))
                val clusterTimecode = extractor.clusterTimecodeUs
                extractor.blockTimeUs = extractor.scaleTimecodeToUs(timecode.toLong()) + clusterTimecode
                // The flag is 1 when the track type is 2, or for id 163 when bit 0x80 of the flags
                // byte is set; id 161 blocks on other track types get 0 here.
                extractor.blockFlags = if (track.type != 2 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 0x80)) 0 else 1
                extractor.blockState = 2
                extractor.blockSampleIndex = 0
            }

            // For id 163 every sample is written and committed at once, each timed at the block
            // time plus index * defaultSampleDurationNs / 1000, e.g. index 2 with 20000000 adds
            // 40000, and the state then returns to 0.
            if (id == 163) {
                while (true) {
                    val sampleIndex = extractor.blockSampleIndex
                    if (sampleIndex >= extractor.blockSampleCount) {
                        break
                    }
                    val written = extractor.writeSampleData(input, track, extractor.blockSampleSizes!![sampleIndex], false)
                    extractor.commitSampleMetadata(track, extractor.blockTimeUs + extractor.blockSampleIndex * track.defaultSampleDurationNs / 1000, extractor.blockFlags, written, 0)
                    extractor.blockSampleIndex++
                }
                extractor.blockState = 0
                return
            }

            // For id 161 samples are written without committing metadata, each slot's size is
            // replaced by the value writeSampleData returns, and the state stays at 2, which the
            // id-165 branch below tests.
            while (true) {
                val sampleIndex = extractor.blockSampleIndex
                if (sampleIndex >= extractor.blockSampleCount) {
                    return
                }
                val lacing = extractor.blockSampleSizes!!
                lacing[sampleIndex] = extractor.writeSampleData(input, track, lacing[sampleIndex], true)
                extractor.blockSampleIndex++
            }
        }

        // 30322 and 25506 copy the whole payload into the current track's projectionData or
        // codecPrivate, 21419 reads a seek id, 18402 stores encryption data, 16981 stores stripped
        // sample bytes and 16877 depends on the track's blockAddIdType.
        if (id != 165) {
            if (id != 16877) {
                if (id != 16981) {
                    if (id != 18402) {
                        if (id != 21419) {
                            if (id != 25506) {
                                if (id != 30322) {
                                    throw ParserException.a("Unexpected id: $id", null)
                                }
                                extractor.assertInTrackEntry(id)
                                extractor.currentTrack.projectionData = ByteArray(contentSize)
                                input.readFully(extractor.currentTrack.projectionData, 0, contentSize, false)
                                return
                            }
                            extractor.assertInTrackEntry(id)
                            extractor.currentTrack.codecPrivate = ByteArray(contentSize)
                            input.readFully(extractor.currentTrack.codecPrivate, 0, contentSize, false)
                            return
                        }
                        // The seek id, of at most 4 bytes, is placed at the end of a zeroed 4-byte
                        // buffer so a shorter id is read with leading zero bytes, e.g. 2 bytes
                        // land at offsets 2 and 3.
                        val seekIdBuffer = extractor.seekEntryIdBytes
                        seekIdBuffer.data.fill(0)
                        input.readFully(seekIdBuffer.data, 4 - contentSize, contentSize, false)
                        seekIdBuffer.setPosition(0)
                        extractor.seekEntryId = seekIdBuffer.readUnsignedInt().toInt()
                        return
                    }
                    // Unlike the other track elements, the payload is read before
                    // assertInTrackEntry runs, and it is wrapped as EncryptionData with mode 1 and
                    // both other values 0.
                    val data = ByteArray(contentSize)
                    input.readFully(data, 0, contentSize, false)
                    extractor.assertInTrackEntry(id)
                    extractor.currentTrack.cryptoData = EncryptionData(1, data, 0, 0)
                    return
                }
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.sampleStrippedBytes = ByteArray(contentSize)
                input.readFully(extractor.currentTrack.sampleStrippedBytes, 0, contentSize, false)
                return
            }

            extractor.assertInTrackEntry(id)
            val track = extractor.currentTrack
            val addIdType = track.blockAddIdType
            // Only the two listed block-add id types keep the payload in dolbyVisionConfigBytes;
            // any other type skips the bytes.
            if (addIdType == 1685485123 || addIdType == 1685480259) {
                track.dolbyVisionConfigBytes = ByteArray(contentSize)
                input.readFully(track.dolbyVisionConfigBytes, 0, contentSize, false)
                return
            } else {
                input.skipFully(contentSize)
                return
            }
        }

        // While a block is in state 2 the payload is kept only when blockAdditionalId is 4 and the
        // block's track codec is V_VP9; otherwise it is skipped.
        if (extractor.blockState == 2) {
            val blockTrack = tracks.get(extractor.blockTrackNumber) as MkvTrack
            if (extractor.blockAdditionalId == 4 && "V_VP9" == blockTrack.codecId) {
                val additionalData = extractor.blockAdditionalData
                additionalData.reset(contentSize)
                input.readFully(additionalData.data, 0, contentSize, false)
                return
            } else {
                input.skipFully(contentSize)
                return
            }
        }
    }


    /**
     * Calls complete(true) on the editor and then passes the entry key to the cache's d, both
     * while holding the cache's monitor; a null result gives null and anything else is wrapped in
     * a SnapshotSource.
     */
    @Throws(IOException::class)
    fun getDiskSnapshot() : SnapshotSource? {
        val editor = target as CacheEntryEditor
        val cache = editor.cache as coil.disk.a
        val diskCache = cache
        var snapshot : CacheSnapshot?
        synchronized(cache) {
            editor.complete(true)
            snapshot = diskCache.d((editor.entry as CacheEntry).key)
        }

        if (snapshot != null) {
            return SnapshotSource(snapshot!!)
        } else {
            return null
        }
    }
    /**
     * Builds a loader around the registry's Uri-to-ParcelFileDescriptor loader and the Resources
     * held as target.
     */
    override fun createFactory(registry : LoaderRegistry): DataLoader {
        val uriLoader = registry.build(Uri::class.java, ParcelFileDescriptor::class.java)
        val resources = target as Resources
        return ResourceUriLoader(resources, uriLoader)
    }
    /**
     * Returns the entry for key only if the request allows memory-cache reads and the entry suits
     * it; the primary cache is tried first and the fallback only on a miss, and a null cache value
     * gives null.
     */
    fun getCachedResult(request: ImageLoadRequest, key: MemoryCache.Key, size : TargetSize, scale : Scale): CachedBitmap? {
        if (request.memoryCachePolicy.readEnabled) {
            val value = (target as coil.b).e_3.value
            val cached : CachedBitmap? = if (value != null) {
                value.primary.get(key) ?: value.fallback.get(key)
            } else {
                null
            }
            if (cached != null) {
                val bitmap = cached.bitmap
                // A bitmap without a config is treated as ARGB_8888 for the hardware check.
                val config = bitmap.config ?: Bitmap.Config.ARGB_8888
                val sdkInt = Build.VERSION.SDK_INT
                var valid = true
                // The checks run in a labelled block so an accepted size can leave early with
                // valid still true.
                run check@{
                    // Short circuit if the cached bitmap is hardware-backed and the request disallows hardware bitmaps.
                    if (sdkInt >= 26 && config == Bitmap.Config.HARDWARE && !request.allowHardware) {
                        valid = false
                    } else {
                        val sampledValue = cached.extras["coil#is_sampled"]
                        val isSampled = (sampledValue as? Boolean) ?: false
                        if (size == TargetSize.ORIGINAL) {
                            // This must be the source image.
                            valid = !isSampled
                        } else {
                            // When the key's extras hold a transformation size, the entry is valid
                            // only if that string equals the requested size's string, whatever the
                            // bitmap's pixel size.
                            val transformationSize = key.b["coil#transformation_size"] as String?
                            if (transformationSize != null) {
                                valid = transformationSize == size.toString()
                            } else {
                                val width = bitmap.width
                                val height = bitmap.height

                                val widthDimension = size.width
                                // A non-pixel dimension becomes Int.MAX_VALUE, which the exact
                                // check below accepts for any bitmap size on that axis.
                                val targetWidth : Int = if (widthDimension is PixelDimension) widthDimension.px else Int.MAX_VALUE
                                val heightDimension = size.height
                                val targetHeight : Int = if (heightDimension is PixelDimension) heightDimension.px else Int.MAX_VALUE

                                // Calculate the image's current scale.
                                val multiplier = ScaleMath.multiplier(width, height, targetWidth, targetHeight, scale)

                                // Accept the cached image if its size already matches the requested size.
                                val allowInexact = RequestUtils.allowsInexactSize(request)
                                // In exact mode both axes must be within 1 pixel of the bitmap or
                                // have a target of Int.MIN_VALUE or Int.MAX_VALUE, e.g. a 100x101
                                // bitmap matches a 100x100 target.
                                if (allowInexact) {
                                    // In inexact mode the multiplier is capped at 1 and one axis
                                    // within 1 pixel is enough, e.g. a 200x100 bitmap with
                                    // multiplier 0.5 gives 200 * 0.5 = 100 for a 100-wide target.
                                    val clampedMultiplier : Double = if (multiplier > 1.0) 1.0 else multiplier
                                    if (abs(targetWidth - width * clampedMultiplier) <= 1.0 || abs(targetHeight - clampedMultiplier * height) <= 1.0) {
                                        return@check
                                    }
                                } else if ((targetWidth == Int.MIN_VALUE || targetWidth == Int.MAX_VALUE || abs(targetWidth - width) <= 1) && (targetHeight == Int.MIN_VALUE || targetHeight == Int.MAX_VALUE || abs(targetHeight - height) <= 1)
                                ) {
                                    return@check
                                }
                                // Reject if the scale differs and inexact sizes aren't allowed, or if a sampled
                                // image would have to be scaled up.
                                if (multiplier != 1.0 && !allowInexact || multiplier > 1.0 && isSampled) {
                                    valid = false
                                }
                            }
                        }
                    }
                }
                if (valid) {
                    return cached
                }
            }
        }

        return null
    }

    /**
     * Applies one integer element to extractor state: version and encoding elements throw unless
     * they hold the only value accepted, track properties first call assertInTrackEntry, and
     * block, cluster, cue and seek values are stored on the extractor; unlisted ids are ignored.
     */
    @Throws(ParserException::class)
    fun parseIntElement(id: Int, value: Long) {
        val extractor = target as MkvExtractor
        extractor.javaClass
        when (id) {
            20529 -> {
                if (value != 0L) {
                    throw ParserException.a("ContentEncodingOrder $value not supported", null)
                }
            }
            20530 -> {
                if (value != 1L) {
                    throw ParserException.a("ContentEncodingScope $value not supported", null)
                }
            }
            131 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.type = value.toInt()
            }
            136 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.flagDefault = value == 1L
            }
            155 -> extractor.blockDurationUs = extractor.scaleTimecodeToUs(value)
            159 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.channelCount = value.toInt()
            }
            176 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.width = value.toInt()
            }
            179 -> {
                extractor.assertInCues(id)
                extractor.cueTimesUs.add(extractor.scaleTimecodeToUs(value))
            }
            186 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.height = value.toInt()
            }
            215 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.number = value.toInt()
            }
            // This cluster time is added to each block's relative timecode in parseBlock.
            231 -> extractor.clusterTimecodeUs = extractor.scaleTimecodeToUs(value)
            238 -> extractor.blockAdditionalId = value.toInt()
            241 -> {
                // Only the first position after parseElement clears seenCuePosition for id 187 is
                // kept, so each cue point adds at most one cluster position.
                if (!extractor.seenCuePosition) {
                    extractor.assertInCues(id)
                    extractor.cueClusterPositions.add(value)
                    extractor.seenCuePosition = true
                }
            }
            251 -> extractor.blockHasReferenceBlock = true
            16871 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.blockAddIdType = value.toInt()
            }
            16980 -> {
                if (value != 3L) {
                    throw ParserException.a("ContentCompAlgo $value not supported", null)
                }
            }
            17029 -> {
                if (value < 1L || value > 2L) {
                    throw ParserException.a("DocTypeReadVersion $value not supported", null)
                }
            }
            17143 -> {
                if (value != 1L) {
                    throw ParserException.a("EBMLReadVersion $value not supported", null)
                }
            }
            18401 -> {
                if (value != 5L) {
                    throw ParserException.a("ContentEncAlgo $value not supported", null)
                }
            }
            18408 -> {
                if (value != 1L) {
                    throw ParserException.a("AESSettingsCipherMode $value not supported", null)
                }
            }
            // Seek positions are stored relative to the segment content, so the segment start
            // saved by parseElement is added, e.g. 4096 with start 52 gives 4148.
            21420 -> extractor.seekEntryPosition = value + extractor.segmentContentPosition
            21432 -> {
                // Modes 0, 1, 3 and 15 map to 0, 2, 1 and 3; any other mode leaves stereoMode as
                // it was, -1 for a new track.
                val mode = value.toInt()
                extractor.assertInTrackEntry(id)
                if (mode == 0) {
                    extractor.currentTrack.stereoMode = 0
                } else if (mode == 1) {
                    extractor.currentTrack.stereoMode = 2
                } else if (mode == 3) {
                    extractor.currentTrack.stereoMode = 1
                } else if (mode == 15) {
                    extractor.currentTrack.stereoMode = 3
                }
            }
            21680 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.displayWidth = value.toInt()
            }
            21682 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.displayUnit = value.toInt()
            }
            21690 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.displayHeight = value.toInt()
            }
            21930 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.flagForced = value == 1L
            }
            21938 -> {
                extractor.assertInTrackEntry(id)
                val track = extractor.currentTrack
                track.hasColorInfo = true
                track.bitsPerChannel = value.toInt()
            }
            21998 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.maxBlockAdditionId = value.toInt()
            }
            22186 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.codecDelayNs = value
            }
            22203 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.seekPreRollNs = value
            }
            25188 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.audioBitDepth = value.toInt()
            }
            30114 -> extractor.blockDiscardPaddingNs = value
            30321 -> {
                extractor.assertInTrackEntry(id)
                // Values 0 to 3 are stored unchanged; any other value keeps the -1 set when the
                // track was created.
                val mode = value.toInt()
                if (mode == 0) {
                    extractor.currentTrack.projectionType = 0
                } else if (mode == 1) {
                    extractor.currentTrack.projectionType = 1
                } else if (mode == 2) {
                    extractor.currentTrack.projectionType = 2
                } else if (mode == 3) {
                    extractor.currentTrack.projectionType = 3
                }
            }
            2352003 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.defaultSampleDurationNs = value.toInt()
            }
            2807729 -> extractor.timecodeScale = value
            21945 -> {
                extractor.assertInTrackEntry(id)
                val mode = value.toInt()
                // Range 1 is stored as 2 and range 2 as 1; other values keep the default of -1.
                if (mode == 1) {
                    extractor.currentTrack.colorRange = 2
                } else if (mode == 2) {
                    extractor.currentTrack.colorRange = 1
                }
            }
            21946 -> {
                extractor.assertInTrackEntry(id)
                // Transfer and colour space go through ColorInfoMapping, and a result of -1 leaves
                // the field unchanged; only the colour-space element also sets hasColorInfo.
                val transfer = ColorInfoMapping.transferFromIso(value.toInt())
                if (transfer != -1) {
                    extractor.currentTrack.colorTransfer = transfer
                }
            }
            21947 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.hasColorInfo = true
                val colorSpace = ColorInfoMapping.colorSpaceFromIso(value.toInt())
                if (colorSpace != -1) {
                    extractor.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.maxContentLuminance = value.toInt()
            }
            21949 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.maxFrameAverageLuminance = value.toInt()
            }
        }
    }

    /**
     * Kind 22; the parsed tokens are paired as name and value, e.g. a, 1, b, 2 give two
     * HeaderPairs, and an odd trailing token is left out by the halving.
     */
    constructor(bytes: ByteArray, size: Int) : this(22, null) {
        val tokens = PairListParser(bytes, size).tokens as Array<String>
        val pairCount = tokens.size / 2
        target = arrayOfNulls<HeaderPair>(pairCount)
        for (index in 0 until pairCount) {
            val headers = target as Array<HeaderPair?>
            val tokenIndex = index * 2
            val name = tokens[tokenIndex]
            val value = tokens[tokenIndex + 1]
            val header = HeaderPair()
            header.name = name
            header.value = value
            headers[index] = header
        }
    }

    /**
     * Menu start events are ignored.
     */
    override fun onStart(menu: MenuModel) {
    }

    override fun onComplete() {
        return (target as EventObserver).onComplete()
    }

    /**
     * Kind 15 only logs through RxDiagnostics. For other kinds a null error throws inside the try
     * and that exception is passed to the observer's onError; if onError throws too, the exception
     * goes to FatalErrors.throwIfFatal and both go to RxErrorHooks as a CompositeException. A
     * non-null error becomes onNext with ResultEnvelope(0) and then onComplete, unless onNext
     * throws.
     */
    override fun onError(error: Throwable?) {
        when(kind) {
            15 -> RxDiagnostics.log("ObserverToConsumerAdapter")
            else -> {
                val observer = target as EventObserver
                try {
                    if (error == null) {
                        throw NullPointerException("error == null")
                    }
                    observer.onNext(ResultEnvelope(0))
                } catch (e2 : Throwable) {
                    try {
                        return observer.onError(e2)
                    } catch (e3 : Throwable) {
                        FatalErrors.throwIfFatal(e3)
                        RxErrorHooks.onError(CompositeException(e2, e3))
                        return
                    }
                }

                observer.onComplete()
            }
        }
    }

    /**
     * A null response throws NullPointerException, and any non-null response is forwarded as a new
     * ResultEnvelope(0) in place of the response itself.
     */
    override fun onNext(o: Any?) {
        if (o as Response<*>? == null) {
            throw NullPointerException("response == null")
        }
        val result = ResultEnvelope(0)
        return (target as EventObserver).onNext(result)
    }

    override fun onSubscribe(handle: DisposeHandle) {
        return (target as EventObserver).onSubscribe(handle)
    }

    /**
     * Kind 10; only the snapshot is kept, which is what submitViewportHint casts target back to,
     * and the retry bus is not stored.
     */
    constructor(pageFetcherSnapshot: androidx.paging.k, retryEventBus : RetrySignalBus) : this(10, pageFetcherSnapshot)



    /**
     * Builds the memory-cache key by asking, in order, each registered keyer whose class accepts
     * the data's class, then adding parameter and transformation extras; null is returned when no
     * keyer matches.
     */
    fun computeCacheKey(request: ImageLoadRequest, data: Any, options: LoadOptions, eventListener: LoadEventListener): MemoryCache.Key? {
        val keyers = (target as coil.b).f.c

        val size = keyers.size
        var cacheKey: String? = null
        for (index in 0 until size) {

            val pair = keyers.get(index) as Pair<*, *>
            val keyer = pair.first as SourceKeyer
            if ((pair.second as Class<*>).isAssignableFrom(data.javaClass)) {
                // Keyer type 0 treats data as a File keyed by path and modification time, e.g.
                // /x/a.png:42; any other type treats it as a Uri.
                val keyerType = keyer.type
                cacheKey = when (keyerType) {
                    0 -> {
                        val file = data as File
                        file.path + ":" + file.lastModified()
                    }
                    else -> {
                        val uri = data as Uri
                        val sourceUri = uri

                        // Resource URIs get uiMode masked with 48 as a suffix, so the same URI is
                        // keyed apart under different masked values, e.g. uiMode 33 gives the
                        // suffix -32.
                        if (sourceUri.scheme == "android.resource") {
                            val uriString = uri.toString()
                            val configuration: Configuration = options.context.resources.configuration
                            ImageUtils.bitmapConfigs
                            uriString + "-" + (configuration.uiMode and 48)
                        } else {
                            sourceUri.toString()
                        }
                    }
                }
                if (cacheKey != null) {
                    break
                }
            }
        }

        if (cacheKey == null) {
            return null
        }

        val parameterEntries = request.parameters.entryMap
        val map: Map<String, String> = if (parameterEntries.isEmpty()) {
            emptyMap()
        } else {
            val collected = LinkedHashMap<String, String>()
            val iterator = parameterEntries.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next().value!!.javaClass
                throw ClassCastException()
            }
            collected
        }
        val transformations = request.transformations
        // With no transformations and no parameters the key has empty extras.
        if (transformations.isEmpty() && map.isEmpty()) {
            return MemoryCache.Key(cacheKey, emptyMap())
        }

        val extras = map.toMutableMap()
        if (transformations.isNotEmpty()) {
            if (transformations.size > 0) {
                transformations.get(0)!!.javaClass
                throw ClassCastException()
            }
            extras["coil#transformation_size"] = options.size.toString()
        }
        return MemoryCache.Key(cacheKey, extras)
    }

    /**
     * Sends the first length bytes of buffer as the audio content of one streaming request;
     * nothing is sent when there is no speech API or the recognizer has no client.
     */
    fun sendAudio(length: Int, buffer : ByteArray) {
        val speechApi = (target as SpeechToTextManager).speechApi
        if (speechApi != null) {
            val recognizer = speechApi.speechRecognizer
            recognizer.javaClass
            val result = runCatching {
                val observer : StreamObserver<StreamingRecognizeRequest>? = recognizer.client
                if (observer != null) {
                    val build = StreamingRecognizeRequest.newBuilder().setAudioContent(ByteString.copyFrom(buffer, 0, length)).build()
                    observer.onNext(build)
                    Unit
                } else {
                    null
                }
            }

            // Any exception while building or sending clears the recognizer's client, so later
            // calls find it null and send nothing.
            if (result.isFailure) {
                recognizer.client = null
            }
        }
    }

    /**
     * Returns false for every item, so the selection is reported as not handled.
     */
    override fun onNavigationItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val navigationView = target as com.google.android.material.navigation.d
        navigationView.javaClass
        navigationView.javaClass
        return false
    }

    /**
     * Handles the start of a master element at contentPosition with contentSize bytes by resetting
     * the extractor state its children fill in; extractorOutput must already be set or
     * checkNotNull fails.
     */
    @Throws(ParserException::class)
    fun parseElement(id: Int, contentPosition: Long, contentSize: Long) {
        val extractor = target as MkvExtractor
        StateChecks.checkNotNull(extractor.extractorOutput)
        when (id) {
            160 -> {
                extractor.blockHasReferenceBlock = false
                extractor.blockDiscardPaddingNs = 0
                return
            }
            // A new track starts with -1 for unknown values, luminance defaults of 1000 and 200,
            // one channel, sample rate 8000, the default flag on and language eng, which
            // parseIntElement overwrites as elements arrive.
            174 -> {
                val track = MkvTrack()
                extractor.currentTrack = track
                track.width = -1
                track.height = -1
                track.bitsPerChannel = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0
                track.seekPreRollNs = 0
                track.flagDefault = true
                track.language = "eng"
                return
            }
            // Lets the next position element of this cue point be recorded by id 241 in
            // parseIntElement.
            187 -> {
                extractor.seenCuePosition = false
                return
            }
            // The seek id and position are reset to -1 before the entry's child elements are read.
            19899 -> {
                extractor.seekEntryId = -1
                extractor.seekEntryPosition = -1
                return
            }
            20533 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.hasContentEncryption = true
                return
            }
            21968 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.hasColorInfo = true
                return
            }
            // Only one segment is allowed: the same start position seen again is accepted, but
            // another one throws, e.g. a stored 40 with 40 passes and with 900 throws.
            408125543 -> {
                val currentPosition = extractor.segmentContentPosition
                if (currentPosition != -1L && currentPosition != contentPosition) {
                    throw ParserException.a("Multiple Segment elements not supported", null)
                }
                extractor.segmentContentPosition = contentPosition
                extractor.segmentContentSize = contentSize
                return
            }
            // New empty lists for the cue times and cluster positions that parseIntElement appends
            // to.
            475249515 -> {
                extractor.cueTimesUs = LongList(0.toByte(), 0)
                extractor.cueClusterPositions = LongList(0.toByte(), 0)
                return
            }
            // Until a seek map is sent, a seek for cues is requested if enabled and a cues
            // position is known, leaving sentSeekMap false; otherwise an unseekable map with the
            // current duration is sent and later repeats do nothing.
            524531317 -> {
                if (!extractor.sentSeekMap) {
                    if (extractor.seekForCuesEnabled && extractor.cuesContentPosition != -1L) {
                        extractor.seekForCues = true
                        return
                    }
                    extractor.extractorOutput.seekMap(UnseekableSeekMap(extractor.durationUs))
                    extractor.sentSeekMap = true
                }
                return
            }
        }
    }
}
