/*
 * Packs one of thirty deferred actions into a single Runnable. The opcode picks the action, and
 * the three untyped slots first, second and third hold its arguments. run dispatches on opcode,
 * and each branch casts the slots to the types its action needs before passing them to a callback,
 * listener or helper. The slots are read-only after construction, so an instance always performs
 * the same action on the same objects. A slot that does not match its cast fails with an exception
 * only when run executes, not when the instance is built.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.grammar.view.CrossParaphraseText
import ai.fenribex.grammargpt.feature.grammar.view.CustomParaphraseCrossHorizontalView
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.util.ArrayMap
import android.view.ActionMode
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.local.QueryPurpose
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose
import com.inmobi.ads.InMobiAdRequestStatus
import com.vungle.ads.AnalyticsClient
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.AssetDownloader
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.model.Placement
import com.vungle.ads.internal.network.Response
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.internal.util.LogEntry
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Unchecked casts are needed because the slots are Any? and several branches cast them to generic
 * types such as HashSet<CameraCallback?>, ArrayMap<CameraCallback?, Executor?> and
 * TaskCompletionSource<Any?>.
 */
@Suppress("UNCHECKED_CAST")
class DispatchRunnable6 : Runnable {

    /**
     * Values 0 to 28 select the matching runN, and any other value, negative ones included, falls
     * through to run29.
     */
    @JvmField
    val opcode: Int

    /**
     * What this slot holds depends on opcode, and each runN shows by its cast which type it
     * expects here, so check that branch before filling a slot.
     */
    @JvmField
    val second: Any?

    @JvmField
    val first: Any?

    @JvmField
    val third: Any?

    constructor(container: ViewGroup?, view: View?, operation: androidx.fragment.app.c?) {
        // Fixed to 16 so that run16 handles this instance: container goes into first, view into
        // second and operation into third.
        this.opcode = 16
        this.first = container
        this.second = view
        this.third = operation
    }

    /**
     * Parameters arrive in the order second, first, third, then opcode, which differs from the
     * slot names: calling with (a, b, c, 8) sets second=a and first=b.
     */
    constructor(second: Any?, first: Any?, third: Any?, opcode: Int) {
        this.opcode = opcode
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * No slot is read here, so a missing or mistyped argument only surfaces inside the chosen
     * branch.
     */
    override fun run() {
        when (opcode) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            10 -> run10()
            11 -> run11()
            12 -> run12()
            13 -> run13()
            14 -> run14()
            15 -> run15()
            16 -> run16()
            17 -> run17()
            18 -> run18()
            19 -> run19()
            20 -> run20()
            21 -> run21()
            22 -> run22()
            23 -> run23()
            24 -> run24()
            25 -> run25()
            26 -> run26()
            27 -> run27()
            28 -> run28()
            else -> run29()
        }
    }

    private fun run0() {
        val container = first as ViewGroup?
        val ao = third as com.inmobi.media.Ao?
        com.inmobi.media.A3.a(
            second as com.inmobi.media.A3?,
            container,
            ao
        )
    }

    /**
     * AnalyticsClient.d receives the reason from second, the string from first and the log entry
     * from third.
     */
    private fun run1() {
        val logEntry = third as LogEntry?
        AnalyticsClient.d(
            second as Sdk.SDKError.Reason?,
            first as String?,
            logEntry
        )
    }

    /**
     * Starts a floating action mode on the object in menu.a, with a callback that wraps first.
     * startActionMode returns null when no mode is started, and in that case the session in third
     * is closed instead.
     */
    private fun run2() {
        val menu = second as androidx.compose.foundation.text.contextmenu.internal.a
        val mode: ActionMode? =
            (menu.a.startActionMode(FloatingActionModeCallback(first as ContextMenuCallback?), ActionMode.TYPE_FLOATING))

        if (mode == null) {
            (third as ContextMenuSession).close()
        }
    }

    /**
     * Here the ad is in third and the listener in first, which is the reverse of run4, where the
     * error is in first and the listener is in third.
     */
    private fun run3() {
        AppLovinAdServiceImpl.f(
            second as AppLovinAdServiceImpl?,
            third as AppLovinAd?,
            first as AppLovinAdLoadListener?
        )
    }

    private fun run4() {
        AppLovinAdServiceImpl.b(
            second as AppLovinAdServiceImpl?,
            first as AppLovinError?,
            third as AppLovinAdLoadListener?
        )
    }

    private fun run5() {
        ApsAdViewImpl.d(
            second as ApsAdViewImpl?,
            first as String?,
            third as ValueCallback<String>?
        )
    }

    /**
     * third is passed on without a cast, so any value fits in that slot.
     */
    private fun run6() {
        ApsAsyncUtil.a(
            second as ApsAsyncUtil.ApsExecutionListener?,
            first as ApsResult<*>?,
            third
        )
    }

    private fun run7() {
        AssetDownloader.a(
            second as DownloadRequest?,
            first as AssetDownloader?,
            third as AssetDownloadListener?
        )
    }

    /**
     * Delivers a value and error pair to the wrapped listener. A muted listener drops the whole
     * event, so neither the value nor the error reaches eventListener. Either argument may be
     * null.
     */
    private fun run8() {
        val listener = second as MutableEventListener
        val value = first
        val error = third as FirebaseFirestoreException?
        if (listener.muted) return

        listener.eventListener.onEvent(
            value,
            error
        )
    }

    private fun run9() {
        AudioRendererEventListener.EventDispatcher.d(
            second as AudioRendererEventListener.EventDispatcher?,
            first as Format?,
            third as DecoderReuseEvaluation?
        )
    }

    /**
     * Registers the callback in third together with the executor in first. The set ignores a
     * duplicate callback while the map replaces its executor, so adding the same callback again
     * switches it to the newest executor. A null callback is stored too, because HashSet and
     * ArrayMap both accept null keys.
     */
    private fun run10() {
        val registry = (second as CameraController).callbackRegistry
        val callbackSet = registry.callbackSet as HashSet<CameraCallback?>
        val callback = third as CameraCallback?
        callbackSet.add(callback)
        (registry.executorMap as ArrayMap<CameraCallback?, Executor?>)[callback] = (first as Executor?)
    }

    private fun run11() {

        val captureTask = second as CaptureTask
        CameraLog.isDebugEnabled("Camera2CapturePipeline")
        // This is wall-clock time taken from System.currentTimeMillis.
        val ElapsedRealtime: Long = System.currentTimeMillis()
        // Despite the name, this value is in milliseconds: 3 seconds become 3000.
        val timeoutSeconds = TimeUnit.SECONDS.toMillis(3L)
        // This is an absolute deadline, not a duration: a clock reading of 1,000,000 ms gives
        // 1,003,000.
        val RealElapsedRealtime: Long = timeoutSeconds + ElapsedRealtime
        // The check is read out of the AtomicReference once, here, so a value stored in it later
        // does not affect this wait.
        val pair = first as AtomicReference<*>
        val check = pair.get() as ResultCheck?
        captureTask.resultListener.waitForResult(RealElapsedRealtime, check)

        (third as androidx.concurrent.futures.b).a(null)
    }

    /**
     * Relays the prepared-surface event to the adapter's stateCallback, with the session taken
     * from first and the surface from third. Both casts are to non-null types, so a null in either
     * slot throws before the call is made.
     */
    private fun run12() {
        (second as SessionCallbackAdapter)
            .stateCallback
            .onSurfacePrepared(first as CameraCaptureSession, third as Surface)
    }

    private fun run13() {
        val biConsumer = second as BiConsumer<String?, TaskPayload?>
        biConsumer.accept(first as String?, third as TaskPayload?)
    }

    private fun run14() {
        val customParaphraseCrossHorizontalView = second as CrossParaphraseText
        customParaphraseCrossHorizontalView.setText(first as String?)
        val layoutParams = customParaphraseCrossHorizontalView.layoutParams
        // Only LinearLayout params receive the margin; a view holding any other params keeps its
        // margins as they are.
        val params: ViewGroup.MarginLayoutParams? = if (layoutParams is LinearLayout.LayoutParams) layoutParams
        else {
            null
        }
        if (params != null) {
            // The margin is the space_8 dimension resource, resolved in pixels through the context
            // of the view in third.
            params.marginEnd = (third as CustomParaphraseCrossHorizontalView).context.resources
                .getDimensionPixelSize(R.dimen.space_8)
            // Assigning layoutParams back is what applies the changed margin, because
            // setLayoutParams requests a new layout.
            customParaphraseCrossHorizontalView.layoutParams = params
        }
    }

    private fun run15() {
        val response = third as Response<*>?
        `DefaultAdLoader$fetchAdMetadata$1`.b(
            second as DefaultAdLoader?,
            first as Placement?,
            response
        )
    }

    /**
     * Reached through the first constructor. The view transition on the container ends before the
     * operation in third is passed on.
     */
    private fun run16() {
        (first as ViewGroup).endViewTransition(second as View?)
        val endViewTransition = third as androidx.fragment.app.c
        endViewTransition.c.a.c(endViewTransition)
    }

    private fun run17() {
        val d = third as androidx.fragment.app.g
        val inFragment: Fragment = (second as androidx.fragment.app.G).c
        val outFragment: Fragment = (first as androidx.fragment.app.G).c
        val isPop = d.o
        val sharedElements = d.n
        val platformImpl = FragmentTransitions.platformImpl
        if (isPop) {
            outFragment.getEnterTransitionCallback()
        } else {
            inFragment.getEnterTransitionCallback()
        }
    }

    private fun run18() {
        val d = second as TransitionSupport
        TransitionSupport.boundsOnScreen(
            third as Rect?,
            first as View?
        )
    }

    /**
     * Runs first when the runner is enabled and third otherwise. Only the chosen slot is cast, so
     * the other slot may be null, but the chosen one must hold a non-null Runnable.
     */
    private fun run19() {
        val runner = second as ConditionalRunner
        if (runner.enabled) {
            val runnable = first as Runnable
            runnable.run()
        } else {
            val runnable2 = third as Runnable
            runnable2.run()
        }
    }

    private fun run20() {
        DrmSessionEventListener.EventDispatcher.e(
            second as DrmSessionEventListener.EventDispatcher?,
            first as DrmSessionEventListener?,
            third as Exception?
        )
    }

    private fun run21() {
        val dtbOmSdkSessionManager = second as DtbOmSdkSessionManager?
        DtbOmSdkSessionManager.c(
            dtbOmSdkSessionManager, first as View?, third as FriendlyObstructionPurpose?
        )
    }

    /**
     * Makes the same choice as run19 but reads enabled from a SwitchingRunner, so the type placed
     * in second decides which of the two opcodes fits.
     */
    private fun run22() {
        if ((second as SwitchingRunner).enabled) {
            val runnable = (first as Runnable)
            runnable.run()
        } else {
            val runnable2 = (third as Runnable)
            runnable2.run()
        }
    }

    private fun run23() {
        val runnable = second as DefaultEmojiLoader
        val e = first as LoaderCallback?
        val threadPoolExecutor = third as ThreadPoolExecutor?
        try {
            // A missing config is turned into an exception so that it takes the same catch path as
            // any other failure: the callback gets onFailed and the pool is shut down.
            val cc = EmojiConfigFactory.create(runnable.context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            // The loader must be a FontRequestMetadataLoader. Any other type throws
            // ClassCastException, which the catch reports through onFailed.
            val b2 = (cc.metadataLoader as MetadataRepoLoader) as FontRequestMetadataLoader
            // The executor from third is stored under the loader's lock before load is called.
            synchronized(b2.lock) {
                b2.executor = threadPoolExecutor
            }
            (cc.metadataLoader as MetadataRepoLoader).load(LoaderCallbackAdapter(e, threadPoolExecutor))
        } catch (th: Throwable) {
            e!!.onFailed(th)
            // Shutting down the pool after a failure means it accepts no new tasks.
            threadPoolExecutor!!.shutdown()
        }
    }


    private fun run24() {

        val intent = first as Intent?
        val taskCompletionSource = third as TaskCompletionSource<Any?>?
        val service = second as IntentHandlingService
        // The finally block completes the task with a null result even when handleIntent throws.
        // In that case the exception still propagates after setResult.
        try {
            service.handleIntent(intent)
        } finally {
            taskCompletionSource!!.setResult(null)
        }
    }

    private fun run25() {
        val localmutations =
            (second as FirestoreClientCore).syncEngine

        localmutations.assertCallback("writeMutations");
        val localStore = localmutations.localStore
        // One timestamp, taken before the loop, is shared by every mutation in this batch.
        val timestamp = Timestamp(Date())
        // Keys go into a set, so two mutations on the same key produce one entry. An empty
        // mutation list still runs the transaction, with no keys.
        val keys = HashSet<Any?>()
        val mutations : List<*> = first as List<*>
        for (mutation in mutations) {
            keys.add((mutation as WriteMutation).key)
        }
        val l: LocalWriteResult
        // The local write runs as a single persistence transaction. Its result supplies the batch
        // id and the changes used below.
        l = localStore.persistence.runTransaction(
            "Locally write mutations",
            LocalWriteTask(
                localStore,
                keys,
                mutations,
                timestamp
            )
        ) as LocalWriteResult
        (localmutations.pendingWriteCallbacks as HashMap<Any?, MutableMap<Any?, Any?>>)
            .getOrPut(localmutations.currentUser) { HashMap() }[l.batchId] = third as TaskCompletionSource<*>?

        localmutations.emitNewSnapshots(l.changes, null);
        // Filling the write pipeline comes last. By then the completion source is already stored
        // under the current user and batch id, and local snapshots have been emitted.
        localmutations.remoteStore.fillWritePipeline()
    }

    private fun run26() {
        val ik = first as com.inmobi.media.Ik?
        val status = third as InMobiAdRequestStatus?
        com.inmobi.media.Ik.a(second as com.inmobi.media.l1?, ik, status)
    }

    private fun run27() {
        val imageView = third as ImageView?
        ImageViewUtils.f(
            second as com.applovin.impl.sdk.k?,
            first as Bitmap?,
            imageView
        )
    }

    private fun run28() {
        val owner = second as ListenerSwapOwner
        val host = owner.host as ListenerHostImpl
        val previous = first as HostListener?
        if (previous != null) {
            host.removeListener(previous)
        }
        host.addListener(third as HostListener?)
    }

    private fun run29() {

        val localDataStore: LocalDataStore = second as LocalDataStore
        val idGenerator = localDataStore.targetIdGenerator
        val i: Int
        i = idGenerator.nextId
        // Ids advance by two: if nextId is 4, this target gets 4 and the next one gets 6.
        idGenerator.nextId += 2

        val c: TargetAllocation = first as TargetAllocation

        // The allocation in first receives the id here and, below, the record built with it.
        c.targetId = i

        val sequenceNumber = localDataStore.persistence.referenceDelegate().currentSequenceNumber()
        val purpose : QueryPurpose
        purpose = QueryPurpose.LISTEN
        val paramTargetCallback = third as QueryTarget?
        val l: TargetRecord
        l = TargetRecord(
            paramTargetCallback,
            i,
            sequenceNumber,
            purpose,
        )
        c.targetData = l

        val targetCache = localDataStore.targetCache
        targetCache.addTarget(l)

        val targetId = l.targetId
        // High-water marks only ever rise: with highestTargetId at 7, a new id of 4 leaves it at
        // 7.
        if (targetId > targetCache.highestTargetId) {
            targetCache.highestTargetId = targetId
        }
        val recordSequenceNumber = l.sequenceNumber
        if (recordSequenceNumber > targetCache.highestSequenceNumber) {
            targetCache.highestSequenceNumber = recordSequenceNumber
        }
        // The count and both high-water marks change in memory first and are then written together
        // by saveMetadata.
        targetCache.targetCount += 1L
        targetCache.saveMetadata()
    }
}
