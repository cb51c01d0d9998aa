/*
 * Adapts one object to many callback interfaces, covering tasks, media extraction and track
 * selection, ad mediation, billing, permission results, window insets, keyboard content and a
 * document index backfill. Each instance holds a target and an integer kind. Every callback casts
 * the target to the concrete type it expects and forwards to it. Methods shared by several uses
 * switch on kind to choose the branch. The caller must pair the target with the kind and the
 * interface it registers the adapter under, because a mismatched target fails with a
 * ClassCastException on the first callback.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentKeyboardSetupBinding
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment
import ai.fenribex.grammargpt.feature.keyboard.core.PermissionRecordActivity
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup.OnboardingKeyboardSetupActivity
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import co.solvaza.library.extension.ContextExtensions

import com.appsflyer.internal.connectors.GoogleConnector
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.widget.ProfilePictureView
import com.google.ads.mediation.moloco.MolocoMediationAdapter
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Track
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener

import io.grpc.ServerStreamTracer
import io.grpc.internal.InternalServer
import io.grpc.internal.ServerImplBuilder
import io.grpc.okhttp.OkHttpServerBuilder

import java.io.IOException
import java.util.Collections

import net.premiumads.sdk.admob.PremiumRewardedAd

/**
 * Holds no state beyond target and kind, both fixed at construction, so one instance handles only
 * the single use chosen by that pair.
 */
class CallbackAdapter2(@JvmField val target: Any?, @JvmField val kind: Int) : OnSuccessListener<Any?>,
    BinarySearchSeeker.SeekTimestampConverter, CompleterResolver, ResultViewListener, ValueFunction,
    Continuation<Any?, Any?>, ItemListener, InsetsListener, OnCompleteListener<Any?>, ValueSupplier, ResultCallback,
    CommitContentListener, ScoreProvider, PurchasesListener, MolocoBidTokenListener,
    ServerImplBuilder.ClientTransportServersBuilder, ValueTransformer, OnUserEarnedRewardListener,
    ImageRequest.Callback, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory {

    /**
     * Kind 4 hands the value to the extractor's track change, kind 14 stores the value and returns
     * it unchanged, and every other kind looks the value up in the target's source registry.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            4 -> return (target as FragmentedMp4Extractor).modifyTrack(o as Track?)
            // Lets a value flow on through the chain while a copy is kept in the holder's
            // reference for later readers.
            14 -> {
                (target as ValueHolder).reference.set(o)
                return o
            }
            else -> return ((target as SourceEntry).registry as SourceRegistry).sources.get(o)
        }
    }

    /**
     * Runs the capture work on the control's own executor rather than the calling thread and
     * returns the fixed label "triggerAePrecapture" at once; the completer is finished later by
     * the queued task.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.b): Any? {
        val control = target as CameraCaptureControl
        // The task receives both the control and the completer, so the completer is resolved there
        // and not in this method.
        val task = ExecutorTask(16, control, completer)
        control.executor.execute(task)
        return "triggerAePrecapture"
    }

    /**
     * Does nothing while the result view has no listener attached.
     */
    override fun onAction() {
        val listener = (target as ParaphraseResultView).listener
        if (listener != null) {
            ((listener as RephraseListener).fragment as RephraseFragment).handleResultAction()
        }
    }

    /**
     * Passes the tracer factories straight through to the OkHttp builder.
     */
    override fun buildClientTransportServers(streamTracerFactories: List<ServerStreamTracer.Factory>): InternalServer {
        return (target as OkHttpServerBuilder).buildTransportServers(streamTracerFactories)
    }

    /**
     * Kinds 7, 12 and 20 ignore the result value; every other kind reads it as a map of permission
     * names to granted flags.
     */
    override fun onResult(result: Any?) {
        val owner = target
        when (kind) {
            // Kind 7 consumes a one-shot pending callback held on the fragment.
            7 -> {
                val fragment = owner as HumanizerFragment
                val callback = fragment.pendingResultCallback
                // The field is cleared before the callback runs, so a second result cannot invoke
                // the same callback twice, even if the callback sets a new one.
                fragment.pendingResultCallback = null
                if (callback != null) {
                    val hasAccess = fragment.hasAccess()
                    // Reports true only when the result is not blocked and access is granted; for
                    // example, with access granted but resultBlocked set, the callback receives
                    // false.
                    callback.invoke(!fragment.resultBlocked && hasAccess)
                }
            }
            // Kind 12 invokes the holder's listener if one is set and does nothing otherwise.
            12 -> {
                val listener = (owner as ResultLauncherHolder).resultListener
                listener?.invoke()
            }
            // Kind 20 only asks the keyboard view model to refresh its state after the result
            // returns.
            20 -> {
                val activity = owner as OnboardingKeyboardSetupActivity
                activity.keyboardViewModel().refreshState()
            }
            else -> {
                // Throws if the result is not a map or if any value is not a Boolean.
                val permissions = result as Map<*, *>
                val activity = owner as PermissionRecordActivity
                // Starts true and ANDs each flag, so an empty map counts as all granted; for
                // example, values true and false give false.
                var allGranted = true
                for (entry in permissions.entries) {
                    allGranted = allGranted and (entry.value as Boolean)
                }
                if (allGranted) {
                    activity.onPermissionResult(true)
                } else {
                    // Checks rationale for every required permission and not only those in the
                    // result map.
                    val required = PermissionRecordActivity.requiredPermissions(activity)
                    // Becomes false as soon as any required permission reports no rationale, which
                    // sends the flow to the settings dialog below; with no required permissions it
                    // stays true.
                    var canAskAgain = true
                    for (permission in required) {
                        canAskAgain = canAskAgain and activity.shouldShowRequestPermissionRationale(permission)
                    }
                    if (!canAskAgain) {
                        // The system no longer shows the request, so point the user to the settings
                        val dialog = activity.permissionDialog
                        // Skips the whole block while the dialog is already on screen, so repeated
                        // denials do not stack dialogs.
                        if (dialog == null || !dialog.isShowing) {
                            // The dialog is built once and reused on later denials.
                            if (activity.permissionDialog == null) {
                                activity.permissionDialog = DialogFactory.create(
                                    activity, PermissionDialogAction(activity, 1), PermissionDialogAction(activity, 2),
                                    activity.getString(R.string.permission),
                                    activity.getString(R.string.ai_grammar_check_does_not_have_access_to_your_microphone_you_can_enable_access_in_privacy_settings),
                                    activity.getString(R.string.device_settings),
                                    activity.getString(R.string.cancel)
                                )
                            }
                            // Read back from the field so that a dialog built on an earlier call
                            // is shown as well.
                            val shownDialog = activity.permissionDialog
                            shownDialog?.show()
                        }
                    } else {
                        // Rationale can still be shown for every required permission, so the user
                        // is told recording is unavailable and the activity is told the request
                        // failed.
                        val message = activity.getString(R.string.recording_is_unavailable)
                        ContextExtensions.showMessage(activity, message)
                        activity.onPermissionResult(false)
                    }
                }
            }
        }
    }

    /**
     * Forwards the track definition with the target factory to the factory's static helper.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)
    }

    /**
     * Forwards the player id with the extractors factory to the media source factory's helper.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        return ProgressiveMediaSource.Factory.a(target as ExtractorsFactory, playerId)
    }

    /**
     * Counts the item as pending before handling it, so the count already includes it while the
     * item is processed.
     */
    override fun onItemReceived(item: PendingItem) {
        val processor = target as PendingItemProcessor
        // Only the counter update is guarded by the processor's lock.
        synchronized(processor.lock) {
            processor.pendingCount++
        }
        // Handling runs outside the lock, so other items can be counted while this one is
        // processed.
        processor.handle(item)
    }

    // Backfills index entries one collection group at a time until the document budget is used up
    @Suppress("UNCHECKED_CAST")
    override fun get(): Any? {
        val backfiller = target as IndexBackfillRunner
        val source = backfiller.indexManagerSource
        val indexManager = source.persistence.indexManager
        // Records groups finished in this run, so the loop stops when the pending queue offers a
        // group a second time.
        val processedGroups = HashSet<String>()
        val maxDocuments = backfiller.maxDocumentsToProcess
        // The document budget; each pass subtracts the documents it changed, and the loop ends
        // once it is zero or below.
        var remaining = maxDocuments
        while (remaining > 0) {
            Assertions.hardAssert(indexManager.started, "IndexManager not started")
            // Peeks without removing; the queue's head may change after the index states are
            // updated further down.
            val nextIndex = indexManager.pendingIndexes.peek() as FieldIndexInfo?
            val collectionGroup = nextIndex?.collectionGroup
            // Stops on an empty queue or on a group already done in this run.
            if (collectionGroup == null || processedGroups.contains(collectionGroup)) {
                break
            }
            DebugLog.debug("IndexBackfiller", "Processing collection: %s", collectionGroup)
            val groupIndexManager = source.persistence.indexManager
            val localDocuments = backfiller.localStoreSource.localStore.localDocuments
            val fieldIndexes = groupIndexManager.getFieldIndexes(collectionGroup)
            // Fails when the group has no field indexes, since the minimum offset needs at least
            // one.
            Assertions.hardAssert(!fieldIndexes.isEmpty(), "minOffset was called for collection without indexes")
            // Resumes from the smallest saved offset among the group's indexes, so none of them
            // skips documents.
            val offset = SqlIndexManager.minOffset(fieldIndexes)
            val remoteDocuments = localDocuments.remoteDocumentCache as RemoteDocumentStore
            val parentIndexManager = remoteDocuments.indexManager as SqlIndexManager
            Assertions.hardAssert(parentIndexManager.started, "IndexManager not started")
            val parents = ArrayList<CollectionPath>()
            // Each parent path stored for this collection id, with the group appended, gives a
            // full collection path to scan.
            val parentQuery = parentIndexManager.db.query("SELECT parent FROM collection_parents WHERE collection_id = ?")
            parentQuery.binding(collectionGroup)
            parentQuery.startCursor().use { cursor ->
                while (cursor.moveToNext()) {
                    parents.add(PathCodec.decode(cursor.getString(0)))
                }
            }
            // For example, parents a/1 and b/2 for group c give the paths a/1/c and b/2/c.
            val collectionPaths = ArrayList<CollectionPath>(parents.size)
            val parentIterator = parents.iterator()
            while (parentIterator.hasNext()) {
                collectionPaths.add(parentIterator.next().append(collectionGroup) as CollectionPath)
            }
            var documents: MutableMap<Any?, Any?>
            // No parents gives an empty document map, and the loop then relies on overlays alone.
            if (collectionPaths.isEmpty()) {
                documents = Collections.EMPTY_MAP
            } else if (collectionPaths.size * 9 < 900) {
                documents = remoteDocuments.getAll(collectionPaths, offset, remaining, null, null) as MutableMap<Any?, Any?>
            } else {
                // From 100 paths upward the paths are queried in slices of 100; for example, 250
                // paths use slices 0 to 100, 100 to 200 and 200 to 250.
                var batched = HashMap<Any?, Any?>()
                var start = 0
                while (start < collectionPaths.size) {
                    val size = collectionPaths.size
                    // Math.min keeps the last slice from running past the end of the list.
                    val end = start + 100
                    batched.putAll(
                        remoteDocuments.getAll(collectionPaths.subList(start, Math.min(size, end)), offset, remaining, null, null)
                                as Map<Any?, Any?>
                    )
                    start = end
                }
                documents = batched
                // Each slice is limited to the budget on its own, so the merged map can exceed it;
                // for example, with 50 left and 70 merged, the entries are sorted and only the
                // first 50 are kept.
                if (batched.size > remaining) {
                    val sorted = ArrayList<Any?>(batched.entries)
                    Collections.sort(sorted, EntryComparator(IndexOffsetValue.DOCUMENT_COMPARATOR, 6) as Comparator<Any?>)
                    batched = HashMap()
                    documents = batched
                    // Relies on the sort order so that the documents kept are the first ones in
                    // document offset order.
                    for (i in 0 until remaining) {
                        batched.put((sorted[i] as Map.Entry<*, *>).key, (sorted[i] as Map.Entry<*, *>).value)
                    }
                }
            }
            val overlays: MutableMap<Any?, Any?>
            // Overlays are read only while budget remains after the documents, and at most that
            // many rows; for example, 50 left and 30 documents allow 20 overlay rows.
            if (remaining - documents.size > 0) {
                val largestBatchId = offset.largestBatchId
                val limit = remaining - documents.size
                val overlayStore = localDocuments.overlayCache as OverlayStore
                val overlayMap = HashMap<Any?, Any?>()
                // One-element arrays act as mutable holders, so the row consumer can report the
                // last row it read; a null path means no row was read.
                val lastCollectionPath = arrayOfNulls<String>(1)
                val lastDocumentId = arrayOfNulls<String>(1)
                val lastBatchId = IntArray(1)
                val queue = BackgroundTaskQueue()
                val db = overlayStore.db as SqlPersistence
                // Orders rows by batch id, then by path and document id, so the limit cuts at a
                // known point that the follow-up query can resume from.
                val overlayQuery = db.query("SELECT overlay_mutation, largest_batch_id, collection_path, document_id  FROM document_overlays WHERE uid = ? AND collection_group = ? AND largest_batch_id > ? ORDER BY largest_batch_id, collection_path, document_id LIMIT ?")
                val args = arrayOf<Any?>(overlayStore.uid, collectionGroup, largestBatchId, limit)
                overlayQuery.binding(*args)
                val rowConsumer = OverlayRowConsumer(overlayStore, lastBatchId, lastCollectionPath, lastDocumentId, queue, overlayMap)
                overlays = overlayMap
                overlayQuery.forEachRow(rowConsumer)
                // Runs only when at least one overlay row was read.
                if (lastCollectionPath[0] != null) {
                    // Read the rest of the last batch so that it is never split across pages
                    val pageQuery = db.query("SELECT overlay_mutation, largest_batch_id FROM document_overlays WHERE uid = ? AND collection_group = ? AND (collection_path > ? OR (collection_path = ? AND document_id > ?)) AND largest_batch_id = ?")
                    val lastPath = lastCollectionPath[0]
                    // The path is bound twice to match the two path placeholders, and the batch id
                    // limits the query to the last row's batch.
                    val pageArgs = arrayOf<Any?>(overlayStore.uid, collectionGroup, lastPath, lastPath, lastDocumentId[0], lastBatchId[0])
                    pageQuery.binding(*pageArgs)
                    pageQuery.startCursor().use { cursor ->
                        while (cursor.moveToNext()) {
                            overlayStore.processOverlayRow(queue, overlays, cursor)
                        }
                    }
                    // The queue was given to every row handler, and it is drained only on this
                    // branch before the overlays are read below.
                    queue.drain()
                }
            } else {
                overlays = HashMap()
            }
            // Stays -1 when there are no overlays, so the newer batch id from the saved offset
            // wins further down.
            var maxBatchId = -1
            for (entry in overlays.values as Collection<OverlayEntry>) {
                // Adds documents that only an overlay touches; a patch reads the stored remote
                // document, and other mutations use the model helper on the key.
                if (!documents.containsKey(entry.mutation.key)) {
                    val mutation = entry.mutation
                    val isPatch = mutation is PatchDocumentMutation
                    val key = mutation.key
                    documents.put(
                        key,
                        if (isPatch) (localDocuments.remoteDocumentCache as RemoteDocumentStore).get(key)
                        else com.google.firebase.firestore.model.a.j(key)
                    )
                }
                // Tracks the largest batch id seen among all overlays, including those whose
                // document was already loaded.
                maxBatchId = Math.max(maxBatchId, entry.largestBatchId)
            }
            // Called after the missing documents were added, so the key set covers both documents
            // and overlay-only entries.
            localDocuments.populateOverlays(overlays, documents.keys)
            val result = DocumentsResult.create(localDocuments.computeViews(documents, overlays, Collections.EMPTY_SET), maxBatchId)
            val changedDocuments = result.documents
            groupIndexManager.updateIndexEntries(changedDocuments)
            val documentIterator = changedDocuments.iterator()
            // Starts at the old offset, so the offset cannot move backwards when no document
            // changed.
            var latestOffset = offset
            while (documentIterator.hasNext()) {
                val candidate = IndexOffsetValue.fromDocument(
                    (documentIterator.next() as Map.Entry<*, *>).value as com.google.firebase.firestore.model.a
                )
                if (candidate.compareWith(latestOffset) > 0) {
                    latestOffset = candidate
                }
            }
            // Keeps the larger batch id of this pass and the old offset; for example, old 7 and
            // result 5 give 7.
            val newOffset = IndexOffsetValue(latestOffset.readTime, latestOffset.documentKey, Math.max(result.batchId, offset.largestBatchId))
            DebugLog.debug("IndexBackfiller", "Updating offset: %s", newOffset)
            Assertions.hardAssert(groupIndexManager.started, "IndexManager not started")
            // Bumped once per group, so every index of the group is saved with the same new
            // sequence number.
            groupIndexManager.sequenceNumber += 1L
            val indexIterator = groupIndexManager.getFieldIndexes(collectionGroup).iterator()
            while (indexIterator.hasNext()) {
                val fieldIndex = indexIterator.next() as FieldIndexInfo
                // Each field index is rebuilt with the new state, then persisted through a REPLACE
                // row and updated in memory.
                val state = IndexStateInfo(groupIndexManager.sequenceNumber, newOffset)
                val updatedIndex = FieldIndexInfo(fieldIndex.indexId, fieldIndex.collectionGroup, fieldIndex.segments, state)
                val readTime = newOffset.readTime
                val rowArgs = arrayOf<Any?>(
                    fieldIndex.indexId, groupIndexManager.uid, groupIndexManager.sequenceNumber,
                    readTime.timestamp.seconds, readTime.timestamp.nanos,
                    PathCodec.encode(newOffset.documentKey.path), newOffset.largestBatchId
                )
                // REPLACE overwrites any earlier state row for the same key, so an index keeps one
                // saved state rather than a history.
                groupIndexManager.db.execute(
                    "REPLACE INTO index_state (index_id, uid,  sequence_number, read_time_seconds, read_time_nanos, document_key, largest_batch_id) VALUES(?, ?, ?, ?, ?, ?, ?)",
                    *rowArgs
                )
                groupIndexManager.updateIndex(updatedIndex)
            }
            // Only documents that changed count against the budget.
            remaining -= changedDocuments.size()
            processedGroups.add(collectionGroup)
        }
        // Returns the documents used; for example, a budget of 50 spent as 30 then 20 returns 50.
        return maxDocuments - remaining
    }

    /**
     * Scores a codec 1 when its MIME type matches the target format's field or its alternative
     * MIME type and the codec supports the format, otherwise 0.
     */
    override fun getScore(o: Any?): Int {
        val codec = o as CodecInfo
        val format = target as androidx.media3.common.b
        val formatMime = format.n
        val codecMime = codec.mimeType
        if ((codecMime.equals(formatMime) || codecMime.equals(CodecUtils.alternativeMimeType(format)))
            && codec.isFormatSupported(format, false)
        ) {
            // The false flag passed to the support check is the only variant of it tried here.
            return 1
        }
        return 0
    }

    /**
     * Turns committed input content into a receive-content payload for the target edit text.
     */
    override fun onCommitContent(wrapper: InputContentWrapper, flags: Int, opts: Bundle?): Boolean {
        var bundle = opts
        val sdk = Build.VERSION.SDK_INT
        // With SDK 25 or newer and flag bit 1 set, read permission is requested first, and a
        // failure makes the commit return false.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                (wrapper.impl as InputContentImpl).requestPermission()
            } catch (e: Exception) {
                // Any exception from the permission request rejects the content.
                return false
            }
            val parcelable = (wrapper.impl as InputContentImpl).getInputContentInfo() as Parcelable?
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            // The extras are copied before the info is added, so the caller's bundle is left
            // unchanged.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val content = wrapper.impl as InputContentImpl
        // The clip holds the content's description and a single item for its content URI.
        val data = ClipData(content.description, ClipData.Item(content.getContentUri()))
        val builder: ContentBuilder
        // SDK 31 and newer use the builder taking the clip and source 2 directly; older versions
        // set the same two values on the compat builder.
        if (sdk >= 31) {
            builder = ContentBuilderApi31(data, 2)
        } else {
            val compat = ContentBuilderCompat()
            builder = compat
            compat.clip = data
            compat.source = 2
        }
        builder.setLinkUri(content.getLinkUri())
        builder.setExtras(bundle)
        val built = builder.build()
        // Returns true only when the receive call hands back nothing.
        return ViewCompatHelper.performReceiveContent(target as AppCompatEditText, built) == null
    }

    /**
     * A positive bottom inset of type 8 shows the preview image and tells the parent activity
     * true; zero or below hides it and sends false.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        val bottom = insets.impl.getInsets(8).bottom
        val fragment = target as KeyboardSetupFragment
        // Each binding lookup may be null once the fragment's views are gone, and the steps that
        // need it are then skipped.
        if (bottom > 0) {
            val binding = fragment.binding as FragmentKeyboardSetupBinding?
            if (binding != null) {
                ViewExtensions.show(binding.tutorialPreviewKeyboardImage)
            }
            val binding2 = fragment.binding as FragmentKeyboardSetupBinding?
            if (binding2 != null) {
                val task = ViewTask(binding2, 24)
                // The view task is posted 200 ms later, after the inset change and not in the same
                // pass.
                binding2.nestedScrollView.postDelayed(task, 200L)
            }
            // With no activity attached, no result is sent to the parent.
            val fragmentManager = fragment.activity?.supportFragmentManager
            fragmentManager?.e0(
                BundleHelper.bundleOf("SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to true),
                "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY"
            )
        } else {
            // Only the image is hidden on this path; no delayed task is posted.
            val binding = fragment.binding as FragmentKeyboardSetupBinding?
            if (binding != null) {
                ViewExtensions.hide(binding.tutorialPreviewKeyboardImage)
            }
            val fragmentManager = fragment.activity?.supportFragmentManager
            fragmentManager?.e0(
                BundleHelper.bundleOf("SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_BUNDLE_KEY" to false),
                "SHOW_HIDE_NAV_AND_BANNER_TO_PARENT_ACT_PREVIEW_KEYBOARD_REQUEST_KEY"
            )
        }
        // The insets are returned unchanged, so later listeners and children still receive them.
        return insets
    }

    /**
     * Forwards the bid token and any error type to the mediation adapter together with the signal
     * callbacks.
     */
    override fun onBidTokenResult(bidToken: String, errorType: MolocoAdError.ErrorType?) {
        MolocoMediationAdapter.b(target as SignalCallbacks, bidToken, errorType)
    }

    /**
     * Invokes the stored function whenever the task completes, without reading the task's result
     * or error.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        (target as () -> Any?).invoke()
    }

    override fun onCompleted(response: ImageResponse?) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }

    /**
     * Forwards all three progress values unchanged to the downloader's helper.
     */
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        ProgressiveDownloader.a(target as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
    }

    /**
     * Passes the billing response and purchase list to the connector's helper.
     */
    override fun onQueryPurchasesResponse(response: BillingResponse, purchases: List<*>) {
        GoogleConnector.a(target as GoogleConnector, response, purchases)
    }

    /**
     * Hands the success value to the stored callback as is.
     */
    override fun onSuccess(o: Any?) {
        (target as SuccessCallback).invoke(o)
    }

    /**
     * Forwards the reward item to the rewarded ad's helper.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        PremiumRewardedAd.a(target as PremiumRewardedAd, rewardItem)
    }

    /**
     * Kind 5 turns a result bundle into a string or an IOException; every other kind wraps the
     * task's snapshot result in a query result.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            5 -> {
                // Task failures surface as IOException from getResult, and a null bundle fails as
                // SERVICE_NOT_AVAILABLE.
                val result = task.getResult(IOException::class.java) as Bundle?
                if (result == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                // "registration_id" is preferred, then "unregistered"; the first non-null value is
                // returned.
                var value = result.getString("registration_id")
                if (value == null) {
                    value = result.getString("unregistered")
                    if (value == null) {
                        val error = result.getString("error")
                        // Error "RST" maps to INSTANCE_ID_RESET, and any other error text becomes
                        // the exception message.
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        result.toString()
                        Throwable()
                        // A bundle with neither value nor error still fails, as
                        // SERVICE_NOT_AVAILABLE.
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return value
            }
            else -> {
                // A new query object is built from the target's two fields and passed with the
                // snapshot result and the same firestore field.
                val query = target as com.google.firebase.firestore.b
                val firestore = query.b
                return QueryResult(com.google.firebase.firestore.b(query.a, firestore), task.result as SnapshotState, firestore)
            }
        }
    }

    /**
     * Kind 1 maps a time to a sample number through the FLAC metadata; other kinds compute it from
     * the stream's sample rate.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        when (kind) {
            1 -> return (target as FlacStreamMetadata).getSampleNumber(timeUs)
            else -> {
                val info = target as AudioStreamInfo
                // Converts microseconds to a sample index clamped to between 0 and totalSamples -
                // 1; for example, 2,000,000 µs at 44,100 Hz gives 88,200, and with 50,000 samples
                // the result is 49,999.
                return NumberUtils.constrainValue(timeUs * info.sampleRate / 1000000L, 0L, info.totalSamples - 1L)
            }
        }
    }
}
