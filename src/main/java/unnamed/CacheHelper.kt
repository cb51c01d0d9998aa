/*
 * Bundles many unrelated roles into one class: each constructor fixes kind and fills primary and
 * secondary, and each method casts those two fields to the types its role needs, so a method
 * called on an instance built for another role throws at its cast. The image-reader role forwards
 * to an ImageReaderSource in primary and attaches the CaptureTag in secondary to the next frame
 * wrapFrame sees. The cache-metadata role keeps a CacheDatabaseHelper in primary and a table name
 * in secondary, which createMetadataTable must set before readAllEntries, insertEntry or
 * deleteEntries run. Serializer lookups memoise factory results per class, and
 * acquireLock/releaseLock pair a file channel with its lock.
 */
package unnamed

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.common.ext.FragmentExt
import ai.fenribex.grammargpt.databinding.FragmentFeatureHomeV2Binding
import ai.fenribex.grammargpt.databinding.FragmentHistoryV2Binding
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenFragment
import ai.fenribex.grammargpt.feature.expandshorten.ExpandShortenRequestType
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.util.ArrayMap
import android.util.Log
import android.util.Pair
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.camera.core.CameraUnavailableException
import androidx.media3.database.DatabaseIOException
import com.google.common.collect.ImmutableList
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

/**
 * Multi-purpose holder whose behaviour depends on [kind]; [primary] and [secondary]
 * hold the state used by that kind.
 */
class CacheHelper: FrameReader,
    SerializerCache,
    ResultHandler,
    WindowMatrixMapper,
    LifecycleCallbacks,
    SerializerLookup,
    StackTraceTrimmer,
    SpeechCallback,
    ValueTransformer
{

    // Set once per instance. Only get() and the (kind, compute) and (kind) constructors branch on
    // it; every other method relies on the instance having been built by the constructor for its
    // role.
    val kind: Int
    // Reassigned after construction by applyEdits, which stores each new TextState here for the
    // next batch's selection check.
    var primary: Any? = null
    // Reassigned by wrapFrame, which clears a consumed capture tag, and by createMetadataTable,
    // which stores the table name the database methods read.
    var secondary: Any? = null

    constructor(
        kind: Int,
        primary: Any?,
        secondary: Any?
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    override fun apply(): MeasuredContent {
        return (primary as androidx.compose.ui.layout.g).f(secondary)
    }

    constructor(
        kind: Int,
        flag: Boolean
    ) {
        this.kind = kind
    }

    // Runs the secondary transformer on input first, then pairs its PendingResult with a BoundCall
    // holding primary and the same input, so that follow-up step receives input rather than the
    // intermediate result.
    override fun transform(input: Any?): Any? {
        val result = (secondary as ValueTransformer).transform(input) as PendingResult
        return ChainedResult(result, BoundCall(26, primary as CallTarget, input), 2)
    }

    // Routing through wrapFrame means a pending capture tag goes to whichever of
    // acquireLatestImage or acquireNextImage returns a frame first.
    override fun acquireLatestImage(): ImageFrame? {
        return wrapFrame((primary as ImageReaderSource).acquireLatestImage())
    }

    override fun getImageFormat(): Int {
        return (primary as ImageReaderSource).getImageFormat()
    }

    override fun cancel() {

    }

    constructor(
        primary: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.primary = primary
    }

    constructor(
        secondary: Any?,
        flag: Boolean,
        primary: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    override fun close() {
        (primary as ImageReaderSource).close();
    }

    override fun clearOnImageAvailableListener() {
        (primary as ImageReaderSource).clearOnImageAvailableListener()
    }

    override fun getMaxImages(): Int {
        return (primary as ImageReaderSource).getMaxImages()
    }

    override fun onSpeechText(
        content: String?,
        isResetAll: Boolean
    ) {
        // Null or empty text is ignored, leaving the input view, inputContent and voiceText
        // unchanged.
        if (content.isNullOrEmpty()) return
        val homeV2Fragment = primary as FeatureHomeV2Fragment
        val model = homeV2Fragment.getHomeViewModel()
        var secondary1 = (secondary as FragmentFeatureHomeV2Binding)
        val adapt = model.getVoiceText() + content
        // The shown text is the prefix, then the voice text committed so far, then this chunk:
        // prefixText "Fix ", voiceText "my" and content " grammar" give "Fix my grammar".
        val final = model.prefixText + adapt
        secondary1.inputView.apply {
            setContent(final)
            refreshContent()
        }
        model.inputContent = final
        // The double negation equals isResetAll. Only when it is true is content appended to
        // voiceText; an interim chunk is shown and stored in inputContent, but the next chunk is
        // added to the old voiceText, so it replaces the interim one on screen.
        if (isResetAll.not().not()) {
            homeV2Fragment.onVoiceInputFinished()
            model.voiceText = model.getVoiceText() + content
        }
    }

    override fun getHeight(): Int {
        return (primary as ImageReaderSource).getHeight()
    }

    override fun getWidth(): Int {
        return (primary as ImageReaderSource).getWidth()
    }

    // Kind 23: the given trimmers run first in trim, and a FallbackStackTraceTrimmer is kept in
    // secondary for traces they leave over 1024 frames.
    constructor(
        primary: Array<StackTraceTrimmer>
    ) {
        this.kind = 23
        this.primary = primary
        this.secondary = FallbackStackTraceTrimmer()
    }

    override fun get(kc: KClass<*>): KSerializer<*> {
        // Kind 8 reads a ClassValueStore and every other kind reads a ConcurrentHashMap, matching
        // what the (kind, compute) constructor puts in secondary for kinds 8 and 9.
        return when(kind)
        {
            8 -> {
                val entry = (secondary as ClassValueStore).get(kc.java) as SoftSerializerRef
                // When the stored reference yields null, getOrCreate is handed a SerializerCreator
                // bound to this helper and kc to build the CachedSerializer.
                val cached = entry.reference.get()
                ((cached ?: entry.getOrCreate(SerializerCreator(7, this, kc))) as CachedSerializer).serializer
            }
            else -> {
                val map = secondary as ConcurrentHashMap<Class<*>, Any>
                val key = kc.java
                var value = map[key]
                if (value == null) {
                    value = CachedSerializer(
                        (primary as (KClass<*>) -> KSerializer<*>).invoke(kc)
                    )
                    // putIfAbsent settles a race: if another thread stored a value for the same
                    // class first, that value is used and this one is dropped, so callers share
                    // one CachedSerializer per class even though the factory in primary may run
                    // more than once.
                    val previous = map.putIfAbsent(key, value)
                    if (previous != null) {
                        value = previous
                    }
                }
                (value as CachedSerializer).serializer
            }
        }
    }

    override fun isComplete(): Boolean {
        return true
    }

    override fun onServiceStop() {
       var book = (primary as FeatureHomeV2Fragment)
        book.handleVoiceStop("ON_STOP_VOICE_BY_SERVICE")
    }

    override fun test(p0: ForwardingCallback): Boolean {
        return true;
    }

    override fun trim(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of at most 1024 frames come back as the same array: 1024 frames return at once,
        // 1025 go to the trimmers.
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        val trimmers = primary as Array<StackTraceTrimmer>
        var stackTrace1 = stackTrace
        var index = 0
        // Each trimmer is tried in order until the trace fits in 1024 frames.
        while (index < trimmers.size) {
            val transformer: StackTraceTrimmer = trimmers[index]
            if (stackTrace1.size <= 1024) {
                break
            }
            stackTrace1 = transformer.trim(stackTrace)
            index++
        }

        // Reached with more than 1024 frames only after every trimmer has run; the fallback from
        // the array constructor then gets the latest result.
        if (stackTrace1.size > 1024) {
            return (secondary as FallbackStackTraceTrimmer).trim(stackTrace1)
        }

        return stackTrace1
    }

    constructor(
        primary: MediaComponent,
        secondary: MediaComponentConfig
    ) {
        this.kind = 13
        this.primary = primary
        this.secondary = secondary
        androidx.media3.common.b(FormatSpecBuilder())
    }

    override fun getSurface(): Surface {
        return (primary as ImageReaderSource).getSurface()
    }

    // p2 is cleared with MatrixMath.reset first, so mapToRoot does not build on a previous call's
    // result.
    override fun mapToWindow(p1: View, p2: FloatArray) {
        MatrixMath.reset(p2)
        mapToRoot(p1, p2)
    }

    // The caller's listener is wrapped in a ForwardingCallback together with this helper before
    // reaching the underlying reader; the executor is passed through unchanged.
    override fun setOnImageAvailableListener(p1: ImageAvailableListener, p2: Executor) {
        (primary as ImageReaderSource).setOnImageAvailableListener(ForwardingCallback(13, this, p1), p2)
    }

    // Kind 9 pairs compute with a ConcurrentHashMap and any other kind with a ClassValueStore;
    // compute is the factory the map branch of get() invokes on a miss.
    constructor(
        kind: Int,
        compute: Function1<*, *>
    ) {
        this.kind = kind
        when(kind)
        {
            9 ->{
                this.primary = compute
                this.secondary = ConcurrentHashMap<Any,Any>()
            }
            else -> {
                this.primary = compute
                this.secondary = ClassValueStore()
            }
        }
    }

    override fun onSpeechEnd() {
        (primary as FeatureHomeV2Fragment).handleSpeechEnd()
    }

    override fun refreshHistory() {
        (secondary as FragmentHistoryV2Binding).historyView.setData(
            (primary as HistoryFragment).getHistoryItems(true)
        )
    }

    constructor(
        word: String
    ) {
        this.kind = 27
        // The cast is to a nullable type, so primary is null when the registry returns no
        // ExtraSupportedOutputSizeQuirk.
        this.primary = QuirkRegistry.instance.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
        this.secondary = KeyedSetting(word, 3, false)
    }

    constructor(
        primary: ConfigSource
    ) {
        this.kind = 28
        this.secondary = DefaultValues.create()
        this.primary = primary
    }

    override fun acquireNextImage(): ImageFrame? {
        return wrapFrame((primary as ImageReaderSource).acquireNextImage())
    }

    /**
     * Applies a batch of edit operations to the buffer and returns the new text state.
     */
    fun applyEdits(edits: List<EditOperation>): TextState {
        // Tracks the edit being applied, so when one throws, the error report can single out the
        // failing command.
        var failedCommand: EditOperation? = null
        try {
            for (i in edits.indices) {
                failedCommand = edits[i]
                // Edits run in list order against the same buffer; those before a failing one stay
                // applied, since the catch undoes nothing.
                failedCommand.applyTo(secondary as EditBuffer)
            }
        } catch (ex: Exception) {
            val buffer = secondary as EditBuffer
            val builder = StringBuilder()
            builder.append(
                "Error while applying EditCommand batch to buffer " +
                        "(length=${buffer.gapBuffer.length}, " +
                        "composition=${buffer.composition}, " +
                        "selection=${TextRanges.of(buffer.selectionStart, buffer.selectionEnd)}):"
            )
            builder.append('\n')
            // Every edit in the batch is listed, one per line, each rendered through a
            // CommandLogTransform that is given the failing command and this helper.
            edits.joinTo(builder, "\n", transform = CommandLogTransform(26, failedCommand, this))
            // The caught exception is kept as the cause.
            throw RuntimeException(builder.toString(), ex)
        }
        val buffer = secondary as EditBuffer
        val text = StyledText(buffer.gapBuffer.toString())
        val selection = TextRanges.of(buffer.selectionStart, buffer.selectionEnd)
        // A reversed previous selection keeps the new selection reversed too
        val newSelection = if (!(primary as TextState).selection.isReversed) {
            selection
        } else {
            // Swaps the ends: a new selection from 2 to 5 becomes TextRanges.of(5, 2) when the
            // previous state's selection was reversed.
            TextRanges.of(selection.max, selection.min)
        }
        // Storing the result in primary makes it the previous state for the next batch's reversal
        // check.
        return TextState(text, newSelection, buffer.composition)
            .also { primary = it }
    }

    /**
     * Validates the product id and type and builds a [ProductQuery].
     */
    fun build(): ProductQuery {
        // Checks run in a fixed order: a type of "first_party" throws before the id is examined,
        // then a null id throws, then a null type; only a non-null id with a non-null type other
        // than "first_party" reaches ProductQuery.
        val productType = secondary as String?
        if ("first_party" == productType) {
            throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
        }
        if (primary as String? == null) {
            throw IllegalArgumentException("Product id must be provided.")
        }
        if (productType == null) {
            throw IllegalArgumentException("Product type must be provided.")
        }
        return ProductQuery(this)
    }

    /**
     * Wraps the frame together with the pending capture tag, which is consumed by this call.
     */
    fun wrapFrame(frame: ImageFrame?): TaggedFrame? {
        // A null frame returns null without touching secondary, so the pending tag waits for the
        // next non-null frame.
        if (frame == null) {
            return null
        }
        val tagBundle = when (secondary as CaptureTag?) {
            null -> {
                TagBundleMap.EMPTY
            }
            else -> {
                val mCameraProperties = secondary as CaptureTag
                // Only the first entry of tagValues is kept, stored under tagKey in a one-entry
                // map.
                val pairs = Pair(mCameraProperties.tagKey, mCameraProperties.tagValues[0])
                TagBundleMap(ArrayMap<String, Any?>().apply { put(pairs.first as String, pairs.second) })
            }
        }

        // Clearing the tag means only one frame carries it; later frames get TagBundleMap.EMPTY
        // until a new tag is set.
        secondary = null
        // The size comes from the frame's own width and height, and the timestamp from its image
        // info.
        return TaggedFrame(
            frame,
            Size(frame.getWidth(), frame.getHeight()),
            FrameInfoWrapper(FrameInfo(null, tagBundle, frame.getImageInfo().getTimestamp()))
        )
    }

    fun postOnHandler(item: DeliveryItem) {
        val current: DeliveryItem
        synchronized(item) {
            current = item
        }
        // With no Handler in primary the item is dropped; otherwise delivery runs later on the
        // handler's thread through a DeliveryRunnable holding this helper and the item.
        val handler = primary as Handler?
        if (handler != null) {
            handler.post(DeliveryRunnable(17, this, current))
        }
    }

    fun onResult(listenableFuture: WorkOperationState) {
        var g1: WorkOperationState = listenableFuture
        (primary as StatePublisher).publish(g1)
        // Every state is published first. A SuccessState is then passed as itself to secondary's
        // i, and a FailureState passes its throwable to j; any other state, such as IDLE_MARKER,
        // is only published.
        if (listenableFuture is SuccessState) {
            (secondary as androidx.work.impl.utils.futures.b).i(listenableFuture)
        } else if (listenableFuture is FailureState) {
            (secondary as androidx.work.impl.utils.futures.b).j(listenableFuture.throwable)
        }
    }

    override fun onRequestType() {
        (primary as ExpandShortenFragment).requestExpandShorten(secondary as ExpandShortenRequestType)
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 14 holds two ValueHolders and skips the publisher setup.
            14 -> {
                this.primary = ValueHolder()
                this.secondary = ValueHolder()
            }
            else -> {
                this.primary = StatePublisher()
                this.secondary = androidx.work.impl.utils.futures.b()
                // Publishing IDLE_MARKER here makes that in-progress marker the first state
                // StatePublisher receives.
                this.onResult(IDLE_MARKER)
            }
        }
    }

    @Throws(DatabaseIOException::class)
    fun readAllEntries(): HashMap<String, CacheEntryInfo> {
        try {
            // secondary must already hold the table name set by createMetadataTable; the query
            // reads every row, with no filter or ordering.
            val cursor = (primary as CacheDatabaseHelper).readableDatabase.query(secondary as String,
                METADATA_COLUMNS,  /* selection= */
                null,  /* selectionArgs= */
                null,  /* groupBy= */
                null,  /* having= */
                null,  /* orderBy= */
                null
            )
            cursor.use {
                // Sized from the row count; name is the table's primary key, so each cache key
                // appears once.
                val cacheKeysAndUids = HashMap<String, CacheEntryInfo>(it.count)
                while (it.moveToNext()) {
                    // Column indexes follow METADATA_COLUMNS: 0 is name, 1 length, 2
                    // last_touch_timestamp.
                    val cacheKey = it.getString(0)!!
                    val length = it.getLong(1)
                    val lastTouchTimestamp = it.getLong(2)
                    cacheKeysAndUids[cacheKey] = CacheEntryInfo(length, lastTouchTimestamp)
                }
                // cursor.use closes the cursor on this return and on any exception.
                return cacheKeysAndUids
            }
        } catch (e: SQLException) {
            // SQL failures are rethrown as DatabaseIOException, the one checked type these
            // database methods declare.
            throw DatabaseIOException(e)
        }
    }

    @Throws(DatabaseIOException::class)
    fun insertEntry(name: String, length: Long, lastTouchTimestamp: Long) {
        // The bare cast requires createMetadataTable to have set the table name; without it, the
        // cast throws before the database is opened.
        secondary as String
        try {
            val writableDatabase = (primary as CacheDatabaseHelper).writableDatabase
            val values = ContentValues()
            values.put("name", name)
            values.put("length", length)
            values.put("last_touch_timestamp", lastTouchTimestamp)
            // replaceOrThrow overwrites any row with the same name, since name is the primary key,
            // and throws SQLException on failure.
            writableDatabase.replaceOrThrow(secondary as String, null, values)
        } catch (e: SQLException) {
            throw DatabaseIOException(e)
        }
    }

    @Throws(DatabaseIOException::class)
    fun deleteEntries(hexUids: Set<String>) {
        secondary as String
        try {
            val writableDatabase = (primary as CacheDatabaseHelper).writableDatabase
            // All deletes share one transaction: if any throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch. An empty set commits an empty
            // transaction, and names with no matching row delete nothing.
            writableDatabase.beginTransactionNonExclusive()
            try {
                for (hexUid in hexUids) {
                    writableDatabase.delete(
                        secondary as String,
                        "name = ?",
                        arrayOf(hexUid)
                    )
                }
                writableDatabase.setTransactionSuccessful()
            } finally {
                writableDatabase.endTransaction()
            }
        } catch (e: SQLException) {
            throw DatabaseIOException(e)
        }
    }

    /**
     * Points this helper at the metadata table for the given uid and recreates that table
     * unless its stored version is already 1.
     *
     * @throws DatabaseIOException If an error occurs creating the table.
     */
    @Throws(DatabaseIOException::class)
    fun createMetadataTable(uid: Long) {
        try {
            // For uid 255 the hex string is "ff", so the table becomes
            // ExoPlayerCacheFileMetadataff.
            val hexUid = java.lang.Long.toHexString(uid)
            // secondary is set before any database work, so it names the table even if the version
            // check or the rebuild throws.
            secondary = "ExoPlayerCacheFileMetadata$hexUid"
            if (TableVersions.getVersion(
                    (primary as CacheDatabaseHelper).readableDatabase, 2, hexUid) != 1) {
                val writableDatabase = (primary as CacheDatabaseHelper).writableDatabase
                writableDatabase.beginTransactionNonExclusive()
                try {
                    // The version is written in the same transaction as the drop and create, so a
                    // failure in either leaves the old version and table in place.
                    TableVersions.setVersion(
                        writableDatabase, 2, hexUid)
                    // Dropping the table first discards all existing rows; the rebuilt table
                    // starts empty.
                    writableDatabase.execSQL("DROP TABLE IF EXISTS " + (secondary as String))
                    writableDatabase.execSQL("CREATE TABLE " + (secondary as String) +
                            " (name TEXT PRIMARY KEY NOT NULL,length INTEGER NOT NULL,last_touch_timestamp INTEGER NOT NULL)")
                    writableDatabase.setTransactionSuccessful()
                } finally {
                    writableDatabase.endTransaction()
                }
            }
        } catch (e: SQLException) {
            throw DatabaseIOException(e)
        }
    }

    // Recurses up to the outermost View before adding this view's steps on return, so the steps
    // are passed along from the root down to view.
    fun mapToRoot(view: View, matrix: FloatArray) {
        val parent = view.parent
        // primary is one scratch array shared by every level; each use resets it, and the
        // recursive call finishes before this level touches it.
        val tempMatrix = primary as FloatArray
        if (parent is View) {
            mapToRoot(parent, matrix)
            // Undo the scroll translation applied by the child
            MatrixMath.reset(tempMatrix)
            MatrixMath.translate(tempMatrix, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            androidx.compose.ui.platform.e.c(matrix, tempMatrix)

            // Map offset into window of parent
            MatrixMath.reset(tempMatrix)
            MatrixMath.translate(tempMatrix, view.left.toFloat(), view.top.toFloat())
            androidx.compose.ui.platform.e.c(matrix, tempMatrix)
        } else {
            val res = secondary as IntArray
            // At the top View, its window location is written into secondary, the two-int array
            // from the FloatArray constructor, and is used in place of left and top.
            view.getLocationInWindow(res)
            // Undo the scroll translation applied by the child
            MatrixMath.reset(tempMatrix)
            MatrixMath.translate(tempMatrix, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            androidx.compose.ui.platform.e.c(matrix, tempMatrix)

            // Map offset into window of parent
            MatrixMath.reset(tempMatrix)
            MatrixMath.translate(tempMatrix, res[0].toFloat(), res[1].toFloat())
            androidx.compose.ui.platform.e.c(matrix, tempMatrix)
        }

        // Apply any local transform as well
        val viewMatrix: Matrix = view.matrix
        // An identity view matrix is skipped; otherwise the view's matrix is converted into
        // tempMatrix and handed to e.c with matrix as the final step.
        if (!viewMatrix.isIdentity) {
            MatrixConversion.setFrom(viewMatrix, tempMatrix)
            androidx.compose.ui.platform.e.c(matrix, tempMatrix)
        }
    }

    constructor(primary: View) {
        this.kind = 0
        this.primary = primary
        // The InputMethodManager provider runs on the first getInputMethodManager call;
        // LazyThreadSafetyMode.NONE puts no locking around that first computation.
        this.secondary = lazy(LazyThreadSafetyMode.NONE, DeferredProvider(this, 12))
    }

    @Throws(CameraUnavailableException::class)
    constructor(context: Context, cameraManager: Any?, cameraIds: LinkedHashSet<*>) {
        this.kind = 6
        val stateHelper = CameraStateHelper(19)
        this.primary = HashMap<String, CameraInfoEntry>()
        this.secondary = stateHelper
        // A CameraManagerHolder passed in is reused; anything else, including null, leads to a new
        // one built from context with MainThreadHandlers.getInstance().
        val manager = if (cameraManager is CameraManagerHolder) {
            cameraManager
        } else {
            CameraManagerHolder.from(context, MainThreadHandlers.getInstance())
        }
        // One CameraInfoEntry is made per id, keyed by that id, and every entry shares the single
        // CameraStateHelper kept in secondary.
        for (cameraId in cameraIds as LinkedHashSet<String>) {
            val entry = CameraInfoEntry(context, cameraId, manager, secondary as CameraStateHelper)
            (primary as HashMap<String, CameraInfoEntry>).put(cameraId, entry)
        }
    }

    constructor(list: List<*>, secondary: IntArray) {
        this.kind = 24
        this.primary = ImmutableList.s(list)
        this.secondary = secondary
    }

    constructor(primary: FloatArray) {
        this.kind = 5
        this.primary = primary
        // mapToRoot writes the top View's window location into this two-int array, and uses
        // primary as its scratch matrix.
        this.secondary = IntArray(2)
    }

    companion object {
        /**
         * Order matters: readAllEntries reads these columns by index.
         */
        @JvmField
        val METADATA_COLUMNS: Array<String> =
            arrayOf("name", "length", "last_touch_timestamp")
        @JvmField
        val ACTIVE_MARKER = SuccessState()
        @JvmField
        val IDLE_MARKER = InProgressState()

        @JvmStatic
        fun acquireLock(context: Context): CacheHelper? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                channel =
                    RandomAccessFile(File(context.filesDir, "generatefid.lock"), "rw").channel
                // FileChannel.lock blocks until an exclusive lock on the whole file is held, and
                // throws OverlappingFileLockException when this JVM already holds an overlapping
                // lock on it.
                lock = channel.lock()
                // The returned helper, kind 11, keeps the channel in primary and the lock in
                // secondary for releaseLock.
                return CacheHelper(11, channel, lock)
            } catch (unused: IOException) {
            } catch (unused: Error) {
            } catch (unused: OverlappingFileLockException) {
            }
            // Reached only after a failure: whatever was opened is released, lock before channel,
            // with errors ignored, and null tells the caller no lock is held.
            if (lock != null) {
                try {
                    lock.release()
                } catch (unused2: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (unused3: IOException) {
                }
            }
            return null
        }
    }

    override fun onUserLeaveHint() {
        val fragment = primary as HistoryFragment
        fragment.showInterstitialAd(EventInterstitialAds.HISTORY_SCREEN)
        FragmentExt.onInterstitialRequested(fragment)
    }

    fun dispatchAnalyticsEvent(bundle: Bundle) {
        Objects.toString(bundle)
        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
        val string = bundle.getString("name")
        // Events without a "name" string are dropped.
        string ?: return

        // A missing "params" bundle becomes an empty one, so origin is null and the event goes to
        // secondary.
        val extras = bundle.getBundle("params") ?: Bundle()
        val origin = extras.getString("_o")
        // Origin "clx" goes to the receiver in primary, and any other origin, including none, goes
        // to secondary; a null receiver drops the event.
        when (origin) {
            "clx" -> {
                (primary as CrashlyticsEventReceiver?)?.onEvent(string, extras)
            }

            else -> {
                (secondary as DefaultEventReceiver?)?.onEvent(string, extras)
            }
        }
    }

    fun releaseLock() {
        // Releases the lock before closing its channel, the reverse of acquisition; an IOException
        // ends the method quietly.
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (unused: IOException) {
        }
    }

    fun getInputMethodManager(): InputMethodManager {
        // The first call runs the deferred provider set up by the View constructor; later calls
        // return the same cached manager.
        return (secondary as Lazy<*>).value as InputMethodManager
    }
}
