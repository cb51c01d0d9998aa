/*
 * Routes many unrelated platform and library callbacks through one object. Each constructor stores
 * a role code in type and the object that role works on in target, and every callback casts target
 * to the class it expects. Among the methods, only onCreateView reads type; the rest assume the
 * wrapper was built for their role, so calling one on a wrapper made for another role fails at the
 * cast. The document handlers work through the fragment's view model and branch on single- versus
 * multi-document mode. The queue methods drain a vector of pending requests, and the task
 * listeners release a one-count latch.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentError
import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputViewModel

import android.content.ClipData
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.google.android.ads.mediationtestsuite.activities.ConfigurationItemsSearchActivity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar

import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.flow.update

import org.json.JSONObject

/**
 * Shared callback wrapper; [type] selects which role [target] plays.
 */
open class TypedWrapper : UncaughtCrashListener, ViewCreator, MenuCallback, LoaderFactory, AssetFetcherFactory,
    WindowInsetsListener, PaddingInsetsListener, QueryTextListener, CueTrack, ConfigProvider, FontCallback,
    OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, CachedSettingsSource, ContentInfoBuilder {

    /**
     * Role code, fixed at construction; for example 2 for the viewpump inflater, 20 for the
     * settings file and 28 for a ContentInfo builder.
     */
    @JvmField
    val type: Int

    /**
     * Object the current role works on; mutable, and left null by the type-14 constructor.
     */
    @JvmField
    var target: Any? = null

    /**
     * Ignores owner and wraps callback with role 19.
     */
    constructor(owner: CallbackOwner?, callback: CallbackTarget?) {
        type = 19
        target = callback
    }

    /**
     * In single-document mode an unknown id is ignored and a known one is marked Failed in place;
     * in multi-document mode the entry is dropped and the state recomputed. Both paths then log,
     * show the error and send FAILED; if no item matched, the log gets null fields and size 0.
     */
    fun onDocumentFailed(id: String) {
        val viewModel = (target as AiDetectorInputFragment).viewModel
        val state = viewModel.uiState
        val item = state.value.documents.firstOrNull { it.id == id }
        val singleDocument = viewModel.isSingleDocument
        if (singleDocument && item == null) {
            return
        }
        if (singleDocument) {
            viewModel.markDocumentError(DocumentError.Failed, id)
        } else {
            state.update { current ->
                AiDetectorInputViewModel.refreshState(
                    current.copy(documents = current.documents.filter { it.id != id })
                )
            }
        }
        AiDetectorInputViewModel.logUploadEvent(
            "fail",
            item?.info?.name,
            item?.uri,
            item?.size ?: 0L,
            item?.info?.kind
        )
        viewModel.showDocumentError(DocumentError.Failed, item?.info?.kind, 0)
        viewModel.sendEvent(UploadEvent.FAILED)
    }

    /**
     * Files with size 0 or less are logged as failures. In multi-document mode they are dropped,
     * and in single-document mode they are shown with a NoText error. A non-empty file is either
     * shown as the single document or appended to the list.
     */
    fun onDocumentLoaded(
        id: String,
        filename: String,
        kind: FileKind,
        bitmap: Bitmap?,
        size: Long,
        uri: String,
        contentUri: Uri
    ) {
        val viewModel = (target as AiDetectorInputFragment).viewModel
        val singleDocument = viewModel.isSingleDocument
        if (size <= 0L && !singleDocument) {
            AiDetectorInputViewModel.logUploadEvent("fail", filename, uri, 0L, kind)
            return
        }
        // Built before the mode split so both branches share it; elapsedRealtime keeps the load
        // time unaffected by wall-clock changes.
        val item = DocumentItem(
            id,
            DocumentInfo(filename, kind),
            bitmap,
            true,
            SystemClock.elapsedRealtime(),
            size,
            uri,
            contentUri = contentUri
        )
        if (singleDocument) {
            if (size <= 0L) {
                AiDetectorInputViewModel.logUploadEvent("fail", filename, uri, 0L, kind)
                val error = DocumentError.NoText
                viewModel.showDocumentError(error, kind, 0)
                viewModel.showDocument(item.copy(isLoading = false, error = error))
                return
            }
            viewModel.showDocument(item)
            return
        }
        // update applies the copy atomically, so a concurrent change to documents is not lost.
        viewModel.uiState.update { current ->
            current.copy(documents = current.documents + item)
        }
    }

    /**
     * Multi-document mode ignores unsupported files without logging. Single-document mode logs,
     * shows Unsupported and replaces the document with an error entry; the method receives no
     * kind, so the entry is given Txt.
     */
    fun onUnsupportedDocument(size: Long, filename: String, uri: String) {
        val viewModel = (target as AiDetectorInputFragment).viewModel
        if (!viewModel.isSingleDocument) {
            return
        }
        AiDetectorInputViewModel.logUploadEvent("fail", filename, uri, size, null)
        val error = DocumentError.Unsupported
        viewModel.showDocumentError(error, null, 0)
        viewModel.showDocument(AiDetectorInputViewModel.errorDocument(filename, FileKind.Txt, size, uri, error))
    }

    /**
     * Single-document mode shows an error document, with kind defaulting to Txt, and the TooLarge
     * error. Multi-document mode flags isFileTooLarge with the limit in megabytes and reports a
     * limit-reached event.
     */
    fun onDocumentTooLarge(limitBytes: Long, size: Long, uri: String, filename: String, kind: FileKind?) {
        val viewModel = (target as AiDetectorInputFragment).viewModel
        // Limit rounded up to whole megabytes, at least 1.
        val limit = ((limitBytes + 999999L) / 1000000L).toInt()
        val limitMb = if (limit < 1) 1 else limit
        val state = viewModel.uiState
        val singleDocument = viewModel.isSingleDocument
        if (singleDocument) {
            viewModel.showDocument(
                AiDetectorInputViewModel.errorDocument(
                    filename,
                    kind ?: FileKind.Txt,
                    size,
                    uri,
                    DocumentError.TooLarge
                )
            )
        } else {
            state.update { current ->
                current.copy(isFileTooLarge = true, fileSizeLimitMb = limitMb)
            }
        }
        AiDetectorInputViewModel.logUploadEvent("fail", filename, uri, size, kind)
        if (singleDocument) {
            viewModel.showDocumentError(DocumentError.TooLarge, kind, 0)
            return
        }
        // Read after the update above, so the tracker sees isFileTooLarge already set.
        val current = state.value
        val label = AiDetectorInputViewModel.trackingTarget(current.source, current.documents).label
        val inputText = current.inputText
        UpgradeTracker.trackLimitReached(current.trackingSource, 48, label, inputText, "over_file_size", null)
    }

    /**
     * Serializes crash handling on the controller: the crash time is taken once, a HandleCrashTask
     * is scheduled with it, and the thread blocks until that task finishes.
     */
    fun onUncaughtException(
        settingsProvider: com.google.firebase.crashlytics.internal.settings.a?,
        thread: Thread,
        e: Throwable?
    ) {
        val controller = target as com.google.firebase.crashlytics.internal.common.a
        synchronized(controller) {
            Objects.toString(e)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val currentTimeMillis = System.currentTimeMillis()
            val task = controller.e.o(HandleCrashTask(controller, currentTimeMillis, e, thread, settingsProvider))
            // An Exception while waiting is swallowed so it does not propagate out of the crash
            // handler.
            try {
                TaskAwaiter.await(task)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Loads the JSON settings file held in target. A missing file, a read error or invalid JSON
     * all yield null.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var stream: FileInputStream? = null
        val settings: JSONObject? = try {
            val file = target as File
            if (file.exists()) {
                stream = FileInputStream(file)
                val text = StreamUtils.readToString(stream)
                JSONObject(text)
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
                null
            }
        } catch (e: Exception) {
            return null
        } finally {
            // finally runs even after the return inside catch, so an opened stream is closed on
            // every path.
            StreamUtils.closeQuietly(stream)
        }
        return settings
    }

    /**
     * Resumes every pending request with Unit, then clears the queue. The range is computed once,
     * so entries added during a resume are not resumed.
     */
    fun resumeAndRemoveAll() {
        val queue = target as ObjectVector
        for (index in 0 until queue.size) {
            val continuation = (queue.content[index] as PendingRequest).continuation
            continuation.resumeWith(Result.success(Unit))
        }
        queue.clear()
    }

    /** Decoder support for image MIME types, by API level. */
    fun supportsFormat(format: androidx.media3.common.b): Int {
        // Returns 4 for a supported image type and 1 for an image type this API level cannot
        // decode; for example, HEIC on API 25 gets 1. A null or non-image MIME type gets 0.
        val mimeType = format.n
        if (mimeType != null && MimeTypeUtils.isImage(mimeType)) {
            DeviceInfo.sdkInt
            val sdkInt = DeviceInfo.sdkInt
            // A branch whose API check fails falls through to the 1 below, as does any other image
            // subtype such as image/gif.
            when (mimeType) {
                "image/avif" -> if (sdkInt >= 34) return Capabilities.create(4, 0, 0, 0)
                "image/heic", "image/heif" -> if (sdkInt >= 26) return Capabilities.create(4, 0, 0, 0)
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return Capabilities.create(4, 0, 0, 0)
            }
            return Capabilities.create(1, 0, 0, 0)
        }
        return Capabilities.create(0, 0, 0, 0)
    }

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {
        (target as ActivityDelegate).checkCloseActionMenu(menu)
    }

    override fun build(): ContentPayload {
        return ContentPayload(PlatformContentPayload((target as ContentInfo.Builder).build()))
    }

    override fun getConfig(): ProviderConfig {
        return target as ProviderConfig
    }

    /**
     * Cues form one block starting at time 0. Any non-negative time returns the whole list held in
     * target, and a negative time returns an empty list.
     */
    override fun getCues(timeUs: Long): List<*> {
        if (timeUs >= 0L) {
            return target as List<*>
        }
        return Collections.EMPTY_LIST
    }

    /**
     * Only index 0 is valid, matching the single event at time 0 reported by getEventTimeCount;
     * any other index fails the argument check.
     */
    override fun getEventTime(index: Int): Long {
        Checks.checkArgument(index == 0)
        return 0L
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * Before time 0 the next event is index 0; from 0 on there is none, signalled by -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        if (timeUs < 0L) {
            return 0
        }
        return -1
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Passes this wrapper, which also implements AssetFetcherFactory, alongside the AssetManager
     * held in target.
     */
    override fun createLoader(registry: LoaderRegistry?): Loader {
        return AssetLoader(0, target as AssetManager, this)
    }

    /**
     * Keeps the insets only when the app bar fits system windows, and otherwise stores null.
     * Layout is requested only when the stored value changes, and the incoming insets are returned
     * unchanged either way.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsState?): WindowInsetsState? {
        val appBar = target as AppBarLayout
        ViewSupport.animatorMap
        val newInsets = if (appBar.fitsSystemWindows) {
            insets
        } else {
            null
        }
        if (!Objects.equals(appBar.g, newInsets)) {
            appBar.g = newInsets
            appBar.setWillNotDraw(!(appBar.v != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }

    /**
     * Success, failure and cancel all count down the same latch. A thread waiting on the one-count
     * latch built for role 26 is released by whichever outcome arrives first.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Role 2 asks the viewpump inflater for the view under each prefix in a.e, in order. The first
     * non-null view wins, and a ClassNotFoundException moves on to the next prefix. If none
     * succeeds, a.b produces the view. Every other role forwards to the LayoutInflater.Factory in
     * target and ignores parent.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet?): View? {
        when (type) {
            2 -> {
                val iterator = io.github.inflationx.viewpump.internal.a.e.iterator()
                var view: View? = null
                val inflater = target as io.github.inflationx.viewpump.internal.a
                while (iterator.hasNext()) {
                    val prefix = iterator.next() as String
                    try {
                        view = inflater.createView(name, prefix, attrs)
                        if (view != null) {
                            break
                        }
                    } catch (e: ClassNotFoundException) {
                    }
                }
                return view ?: io.github.inflationx.viewpump.internal.a.b(inflater, name, attrs)
            }
            else -> return (target as LayoutInflater.Factory).onCreateView(name, context, attrs)
        }
    }

    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Text change and submit both re-filter the search activity's items adapter and return false,
     * which leaves default handling to the search view.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        val adapter = (target as ConfigurationItemsSearchActivity).F.itemsAdapter
        ConfigurationItemFilter(adapter).filter(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        val adapter = (target as ConfigurationItemsSearchActivity).F.itemsAdapter
        ConfigurationItemFilter(adapter).filter(query)
        return false
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Hands the submenu to the window callback when one is set, and returns true even when there
     * is no callback.
     */
    override fun onOpenSubMenu(subMenu: MenuModel?): Boolean {
        val callback = (target as ActivityDelegate).window.callback
        callback?.onMenuOpened(108, subMenu)
        return true
    }

    override fun applyFont(typeface: Typeface?) {
        val textHelper = target as com.google.android.material.internal.b
        if (textHelper.o(typeface)) {
            textHelper.i(false)
        }
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Uses the manager and path passed in, not target.
     */
    override fun buildFetcher(manager: AssetManager?, path: String?): Fetcher {
        return AssetPathFetcher(manager, path, 0)
    }

    /**
     * Stores the inset for each side whose Boolean k0, l0 or m0 is set. The bottom inset is stored
     * with no further work. Only a change to the left or right value cancels b0 and a0 and re-runs
     * I() and H(). The insets are returned unchanged.
     */
    override fun applyInsets(
        view: View?,
        insets: WindowInsetsState,
        initialPadding: InitialPadding?
    ): WindowInsetsState {
        val bottomAppBar = target as BottomAppBar
        if (bottomAppBar.k0) {
            bottomAppBar.q0 = insets.bottomInset()
        }
        var leftChanged = false
        if (bottomAppBar.l0) {
            // Compared before assigning, so leftChanged reflects the old value.
            leftChanged = bottomAppBar.s0 != insets.leftInset()
            bottomAppBar.s0 = insets.leftInset()
        }
        var rightChanged = false
        if (bottomAppBar.m0) {
            rightChanged = bottomAppBar.r0 != insets.rightInset()
            bottomAppBar.r0 = insets.rightInset()
        }
        if (!leftChanged && !rightChanged) {
            return insets
        }
        bottomAppBar.b0?.cancel()
        bottomAppBar.a0?.cancel()
        bottomAppBar.I()
        bottomAppBar.H()
        return insets
    }

    /**
     * Cancels every pending request with cause. The continuations are copied into an array first,
     * so the loop runs over a fixed list even if cancelling alters the queue.
     */
    fun cancelAndRemoveAll(cause: CancellationException?) {
        val queue = target as ObjectVector
        val size = queue.size
        val continuations = Array(size) { (queue.content[it] as PendingRequest).continuation }
        for (index in 0 until size) {
            continuations[index].cancel(cause)
        }
        // Cancelling must leave the queue empty; any request still present raises an illegal-state
        // error.
        if (queue.size == 0) {
            return
        }
        Errors.illegalState("uncancelled requests present")
    }

    /**
     * General form: stores target and type as given, for example role 4 for the collection info
     * built below.
     */
    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Creates the target itself for role codes that need no outside object; any code not listed
     * gets an empty HashSet.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            1 -> {
                // Loads the protobuf descriptor factory by reflection. Any failure, such as the
                // class being absent, falls back to emptyInfoFactory.
                val factory: InfoFactory? = try {
                    Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as InfoFactory?
                } catch (e: Exception) {
                    emptyInfoFactory
                }
                val composite = CompositeInfoFactory()
                // The generated factory is placed first, then the descriptor or fallback factory.
                composite.factories = arrayOf(SimpleInfoFactory.generated, factory)
                ProtoEncoding.charset
                target = composite
            }
            // Role 14 returns early and leaves target null.
            14 -> return
            15 -> target = ConfigStore(19)
            // An empty queue (size 0) backed by room for 16 pending requests, drained by the
            // resume and cancel methods.
            18 -> target = ObjectVector(arrayOfNulls<PendingRequest>(16), 0)
            26 -> target = CountDownLatch(1)
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Points target at the settings JSON file in the store's files directory, which
     * readCachedSettings reads.
     */
    constructor(store: FileStore) {
        type = 20
        target = File(store.filesDir as File, "com.crashlytics.settings.json")
    }

    /**
     * Builds one array of ArcSegment per interval between consecutive times. points needs one
     * entry per time, and modes needs at least one entry per interval.
     */
    constructor(modes: IntArray, times: FloatArray, points: Array<FloatArray>) {
        type = 10
        val segmentCount = times.size - 1
        val arcs = arrayOfNulls<Array<ArcSegment?>>(segmentCount)
        var lastMode = 1
        var mode = 1
        // lastMode starts at 1, so modes [3, 3, 1, 3] give segment modes 2, 1, 1, 2. Mode 0 yields
        // 3 without touching lastMode, and an unknown code keeps the previous segment's mode.
        for (i in 0 until segmentCount) {
            // Mode 3 alternates between the two arc directions.
            when (modes[i]) {
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                3 -> {
                    lastMode = if (lastMode == 1) 2 else 1
                    mode = lastMode
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val start = points[i]
            val end = points[i + 1]
            val startTime = times[i]
            val endTime = times[i + 1]
            // One segment per x,y pair. A point with 4 values gives 2 segments, pairing
            // start[0..1] with end[0..1] and start[2..3] with end[2..3].
            val count = start.size / 2 + start.size % 2
            val segments = arrayOfNulls<ArcSegment>(count)
            for (j in 0 until count) {
                val k = j * 2
                segments[j] = ArcSegment(mode, startTime, endTime, start[k], start[k + 1], end[k], end[k + 1])
            }
            arcs[i] = segments
        }
        target = arcs
    }

    constructor(inflater: io.github.inflationx.viewpump.internal.a) {
        type = 2
        target = inflater
    }

    constructor(factory: LayoutInflater.Factory) {
        type = 3
        target = factory
    }

    /**
     * Starts a ContentInfo builder for the clip and source; the set methods and build() then act
     * on it.
     */
    constructor(data: ClipData, source: Int) {
        type = 28
        target = ContentInfoApi.newBuilder(data, source)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TypedWrapper? = null

        /**
         * Fallback used by the role-1 constructor when the reflective lookup fails.
         */
        @JvmField
        val emptyInfoFactory = SimpleInfoFactory(1)

        @JvmStatic
        fun obtainCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
            hierarchical: Boolean
        ): TypedWrapper {
            // The platform call takes hierarchical before selectionMode, so the arguments are
            // reordered here to match.
            return TypedWrapper(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode),
                4
            )
        }
    }
}
