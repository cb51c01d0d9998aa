/*
 * A Runnable that holds three untyped values and, when run, uses caseId to pick one branch that
 * casts them to the types that branch expects. Most branches only forward the values to a static
 * helper of an ad, attribution, player or work library. The others do the work inline: rebuilding
 * a player's period queue, growing a shared card height, re-wrapping a lock heading, starting a
 * surface sync, settling a finished work runner, answering a surface request and routing
 * recognized text. The runnable keeps no state of its own. A value whose type does not fit the
 * selected branch throws ClassCastException only when run is called, not when the runnable is
 * built.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.ItemOb11FeatureCardBinding
import ai.fenribex.grammargpt.feature.paraphrase.delegate.ParaphraseResultDelegate
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView
import android.content.Context
import android.content.Intent
import android.text.Layout
import android.text.StaticLayout
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.appsflyer.internal.AFa1uSDK
import com.appsflyer.internal.AFd1uSDK
import com.appsflyer.internal.AFi1aSDK
import com.appsflyer.internal.AFj1rSDK
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions, selected by [caseId],
 * on the captured [target], [firstArg] and [secondArg].
 */
class DispatchRunnable5(val target: Any?, val firstArg: Any?, val secondArg: Any?, val caseId: Int) : Runnable {
    /**
     * Each branch casts on entry, so caseId and the three values must be matched by whoever builds
     * the runnable.
     */
    override fun run() {
        when (caseId) {
            // Cases 0 to 2 pass the values straight to static helpers of the ad view and
            // fullscreen ad classes.
            0 -> MaxAdViewImpl.l(
                target as MaxAdViewImpl,
                firstArg as com.applovin.impl.mediation.ads.a.a,
                secondArg as com.applovin.impl.i
            )
            1 -> MaxFullscreenAdImpl.b.a(target as MaxFullscreenAdImpl.b, firstArg as com.applovin.impl.z2, secondArg as MaxAd)
            2 -> MaxFullscreenAdImpl.b.b(target as MaxFullscreenAdImpl.b, firstArg as String, secondArg as MaxError)
            // Case 3 swaps in a new period queue, sets the playing and reading periods, and then
            // refreshes the tracker's timeline.
            3 -> {
                val delegate = target as PlayerEventRelay
                val list = (firstArg as PeriodQueueSource).periodIds()
                val collector = delegate.collector
                // If the collector has no player, checkNotNull throws IllegalStateException before
                // the tracker is changed.
                val player = checkNotNull(collector.player)
                val tracker = collector.queueTracker
                // ImmutableList.copyOf takes a snapshot, so later changes to the source list do
                // not reach the tracker's queue.
                tracker.queue = ImmutableList.copyOf(list)
                // When the list is empty, the queue becomes empty but the playing and reading
                // periods keep their old values.
                if (!list.isEmpty()) {
                    tracker.playingPeriod = list[0] as MediaPeriodKey
                    tracker.readingPeriod = secondArg as MediaPeriodKey
                }
                // A current period that is already set is kept even though the queue was replaced;
                // it is only derived from the player when it is null.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player,
                        tracker.queue,
                        tracker.playingPeriod,
                        tracker.period
                    )
                }
                // The timeline is updated in every case, after the periods are set, so the update
                // sees the new queue.
                tracker.updateTimeline(player.currentTimeline())
            }
            4 -> MediaSourceEventListener.EventDispatcher.e(
                target as MediaSourceEventListener.EventDispatcher,
                firstArg as MediaSourceEventListener,
                secondArg as MediaLoadData
            )
            5 -> {
                // The host's analytics listener must be an AnalyticsCollector. The Pair must hold
                // an Int first and a MediaPeriodKey second.
                val listener = (target as ForwardingEventHandler).host.analyticsListener as AnalyticsCollector
                val params = firstArg as Pair<*, *>
                listener.onMediaLoadData(params.first as Int, params.second as MediaPeriodKey, secondArg as LoadEventData)
            }
            6 -> {
                // Case 6 keeps the tallest description height seen so far in the adapter's
                // itemHeightOffset.
                val textHeight = (target as ItemOb11FeatureCardBinding).descriptionText.measuredHeight

                val adapter = firstArg as FeatureTourAdapter
                val params = secondArg as FeatureCardViewHolder
                val currentHeightOffset = adapter.itemHeightOffset

                // Worked example: with an offset of 120, a text height of 150 raises the offset to
                // 150 and schedules an adapter-wide update. A height of 100 leaves the offset at
                // 120 and resizes only this holder. Equal heights take the else path.
                if (textHeight > currentHeightOffset) {
                    adapter.itemHeightOffset = textHeight
                    FeatureTourAdapter.updateItemOffset(adapter)
                    adapter.scheduleUpdate()
                } else {
                    FeatureTourAdapter.updateItemOffset(adapter)
                    params.applyCardHeight()
                }
            }
            7 -> {
                // Case 7 checks whether the text after the keyword wraps onto a later line than
                // the keyword ends on. If it does, a line break is put straight after the keyword.
                // The heading is then made fully opaque.
                val overlay = target as ParaphraseLockOverlayView
                val binding = overlay.binding
                val textView = binding.tvLockHeading
                val keyword = secondArg as String?
                val safeKeyword = keyword ?: ""

                val lockMessage = firstArg as String
                var updatedMessage = lockMessage

                if (safeKeyword.isNotEmpty()) {
                    // The search ignores case and uses only the first match.
                    val matchIndex = lockMessage.indexOf(safeKeyword, ignoreCase = true)
                    val keywordEnd = matchIndex + safeKeyword.length

                    // matchIndex is -1 when there is no match. keywordEnd must be less than the
                    // length so that at least one character follows the keyword. Example: "Unlock
                    // Tone now" with "tone" gives matchIndex 7, keywordEnd 11 and length 15.
                    if (matchIndex >= 0 && keywordEnd < lockMessage.length) {
                        // Offset of the first non-blank character after the keyword
                        val nextWordOffset = TextSlicing.sliceFrom(keywordEnd, lockMessage)
                            .indexOfFirst { !it.isWhitespace() }

                        // -1 means only whitespace follows the keyword, so no break is needed.
                        if (nextWordOffset >= 0) {
                            val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight

                            // The width is zero or negative before the view is measured, so no
                            // layout is built then.
                            if (availableWidth > 0) {
                                val highlighted = overlay.highlightMatch(lockMessage, safeKeyword)
                                // The layout is built from the TextView's own paint,
                                // padding-reduced width, spacing, break strategy and hyphenation,
                                // and from the highlighted text. Its line breaks therefore match
                                // what the heading would draw.
                                val layout = StaticLayout.Builder.obtain(
                                    highlighted,
                                    0,
                                    highlighted.length,
                                    textView.paint,
                                    availableWidth
                                )
                                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                    .setIncludePad(textView.includeFontPadding)
                                    .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                                    .setBreakStrategy(textView.breakStrategy)
                                    .setHyphenationFrequency(textView.hyphenationFrequency)
                                    .build()

                                // keywordEnd - 1 is the keyword's last character, so this is the
                                // line on which the keyword ends.
                                val keywordLine = layout.getLineForOffset(keywordEnd - 1)

                                // Trailing whitespace is ignored so that a blank tail does not
                                // count as text wrapping onto a later line.
                                val lastNonWhitespaceIndex = lockMessage.indexOfLast { !it.isWhitespace() }
                                val lastLine = layout.getLineForOffset(lastNonWhitespaceIndex)

                                // Move the text following the keyword onto its own line
                                if (lastLine > keywordLine) {
                                    // The characters between the keyword and the next visible
                                    // character are replaced by one newline. With keywordEnd 11
                                    // and nextWordOffset 1, this joins characters 0 to 10, a
                                    // newline, and the text from index 12.
                                    updatedMessage = lockMessage.substring(0, keywordEnd) +
                                            "\n" +
                                            lockMessage.substring(keywordEnd + nextWordOffset)
                                }
                            }
                        }
                    }
                }

                // The text is set again only when a break was inserted. Highlighting here uses the
                // original, possibly null, keyword.
                if (updatedMessage != lockMessage) {
                    textView.text = overlay.highlightMatch(updatedMessage, keyword)
                }

                // The heading is made visible on every path, including when nothing was changed.
                textView.alpha = 1f
            }
            8 -> {
                val ref = target as SurfaceSyncHolder
                // Case 8 does nothing, not even secondArg's task, when the SurfaceView has no root
                // surface control.
                val rootSurfaceControl = (firstArg as SurfaceView).rootSurfaceControl
                if (rootSurfaceControl != null) {
                    val group = SyncGroupFactory.newGroup()
                    ref.syncGroup = group
                    // The new group is stored on the holder and the root is added to it before
                    // secondArg's task runs. The transaction is applied on the next draw only
                    // afterwards.
                    SyncResults.record(group.add(rootSurfaceControl, DispatchTask1(5)))
                    (secondArg as TaskRunnable2).run()
                    RootSurfaceHelper.applyTransactionOnDraw(rootSurfaceControl, MediaFormatUtils.createSurfaceTransaction())
                }
            }
            9 -> {
                val dispatcher = target as WorkProcessor
                // Case 9 settles a finished work runner: it reads the future's result, then
                // removes the runner and notifies listeners under the processor's lock.
                val future = firstArg as androidx.work.impl.utils.futures.b
                val wrapper = secondArg as WorkRunner

                // get() blocks until the future completes. Interruption or an execution failure is
                // reported as true instead of propagating.
                val isCancelled = try {
                    future.get() as Boolean
                } catch (e: InterruptedException) {
                    true
                } catch (e: ExecutionException) {
                    true
                }

                synchronized(dispatcher.lock) {
                    val workSpec = LayoutNodeUtils.workKeyOf(wrapper.spec)
                    val workSpecId = workSpec.workSpecId
                    // The identity check removes the map entry only if it still points to this
                    // exact runner, so a newer runner for the same id stays registered.
                    if (dispatcher.runnerFor(workSpecId) === wrapper) {
                        dispatcher.removeRunner(workSpecId)
                    }
                    WorkLogger.get()
                    // Listeners are called while the lock is still held, each with the work key
                    // and the flag.
                    dispatcher.listeners.forEach { listener -> listener.onChanged(workSpec, isCancelled) }
                }
            }
            10 -> {
                (target as ParaphraseResultDelegate).layoutLockOverlay(firstArg as ResultView, secondArg as ParaphraseLockOverlayView)
            }
            11 -> {
                // Case 11 removes secondArg's entry from the registry. Objects.toString accepts a
                // null key and returns "null".
                val registry = target as ListenerRegistry
                Objects.toString(firstArg as RegistryKey?)

                registry.entries.remove(secondArg as RegistryEntry)
            }
            12 -> {
                (target as AnimatorHolder).applyEntry(
                    firstArg as AnimatedTarget,
                    secondArg as Map.Entry<String, Double>
                )
            }
            13 -> {
                // Case 13 clears any pending request and then either refuses the new surface
                // request or records it and tries to fulfil it.
                val surface = (target as SurfaceViewHost).surfaceCallback
                surface.cancelPendingRequest()
                val parentListener = firstArg as SurfaceRequestHandle
                // The cancel flag is used once. It is reset before the handle is told that no
                // surface will come and before its completer is completed with null.
                if (surface.cancelRequested) {
                    surface.cancelRequested = false
                    parentListener.willNotProvideSurface()
                    parentListener.completer.complete(null)
                } else {
                    surface.request = parentListener
                    surface.stateListener = secondArg as SurfaceStateListener
                    val bounds = parentListener.resolution
                    surface.targetSize = bounds
                    surface.wasSurfaceProvided = false
                    // If the request cannot be completed now, the holder is given the requested
                    // resolution as a fixed size. The flags stored above are already set for
                    // whatever completes the request later.
                    if (!surface.tryToComplete()) {
                        GeneralUtil.logDebug("SurfaceViewImpl")
                        surface.host.surfaceView.holder.setFixedSize(bounds.width, bounds.height)
                    }
                }
            }
            14 -> {
                // Case 14 runs its two steps independently: the listener is told only when
                // reserved is set, and drawing on the overlay is posted only when allowFrames is
                // set.
                val processor = target as TextRecognitionProcessor
                val result = firstArg as RecognizedText
                if (processor.reserved) {
                    processor.listener?.onRecognized(result)
                }
                if (processor.allowFrames) {
                    val overlay = secondArg as GraphicOverlay
                    // View.post queues the drawing task to run later on the overlay's UI thread.
                    overlay.post(DispatchTask2(overlay, overlay, result, processor, 21))
                }
            }
            15 -> {
                com.inmobi.media.Tk.b(target as InMobiUnifiedIdInterface, firstArg as JSONObject, secondArg as Error)
            }
            16 -> {
                (target as BlurLockController).apply {
                    observer()?.removeOnDrawListener(firstArg as OverlayDrawListener)
                    drawListener = null
                    (secondArg as ParaphraseLockOverlayView).binding.blurBackdrop.invalidateBlur()
                }
            }
            17 -> Util.b(target as SettableResult, firstArg as Runnable, secondArg)
            18 -> {
                // Case 18 calls the supplier and chains its Task into the completion source on the
                // given executor.
                val supplier = target as TaskSupplier
                val executor = firstArg as Executor
                val completionSource = secondArg as TaskCompletionSource<*>
                try {
                    @Suppress("UNCHECKED_CAST")
                    (supplier.call() as Task<Any?>).continueWith(executor, DispatchContinuation(2, completionSource))
                } catch (e: Exception) {
                    // A supplier failure, including a ClassCastException when the result is not a
                    // Task, is passed to the completion source instead of being thrown from run.
                    completionSource.setException(e)
                }
            }
            19 -> VideoRendererEventListener.EventDispatcher.i(
                target as VideoRendererEventListener.EventDispatcher,
                firstArg as Format,
                secondArg as DecoderReuseEvaluation
            )
            // Cases 19 to 28 only cast and forward to static helpers in the player, ad and
            // attribution libraries.
            20 -> com.mbridge.msdk.config.manager.a.a(
                target as com.mbridge.msdk.config.manager.a,
                firstArg as String,
                secondArg as Context
            )
            21 -> com.mbridge.msdk.config.dynamic.binddata.wrapper.a.a(
                target as com.mbridge.msdk.config.dynamic.binddata.wrapper.d,
                firstArg as String,
                secondArg
            )
            22 -> com.applovin.impl.adview.a.o(target as com.applovin.impl.adview.a, firstArg as String, secondArg as String)
            23 -> com.applovin.impl.sdk.network.b.e(
                target as com.applovin.impl.sdk.network.b,
                firstArg as com.applovin.impl.sdk.network.d,
                secondArg as AppLovinPostbackListener
            )
            24 -> com.applovin.impl.sdk.c.a(
                target as com.applovin.impl.sdk.c,
                firstArg as com.applovin.impl.sdk.ad.b,
                secondArg as com.applovin.impl.sdk.c.b
            )
            25 -> com.applovin.impl.c4.g(target as com.applovin.impl.c4, firstArg as View, secondArg as List<*>)
            26 -> com.applovin.impl.c4.a(target as com.applovin.impl.c4, firstArg as String, secondArg as Runnable)
            27 -> AFa1uSDK.c(target as AFa1uSDK, firstArg as Context, (secondArg as Intent))
            // After case 28, any other caseId, whether negative or above 28, reaches the final
            // branch, which expects a Runnable as its third value.
            28 -> AFd1uSDK.a(target as AFd1uSDK, firstArg as Throwable, secondArg as String)
            else -> AFj1rSDK.d(target as AFj1rSDK, firstArg as AFi1aSDK, secondArg as Runnable)
        }
    }
}
