/*
 * Packs many unrelated actions into one Runnable: run switches on kind and casts target and
 * argument to the types that branch expects. A mismatched pair therefore fails with
 * ClassCastException when the task runs, not when it is built. Kinds 5 and 7 check they are on the
 * main thread, then post a follow-up SwitchRunnable of kind 23 or 22 to the capture target's
 * executor, which passes the result to the callback. Any kind not matched falls to the last
 * branch, which treats target as a Runnable and argument as a CompletionSignal.
 */
package unnamed

import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.ui.view.ResultView
import ai.fenribex.grammargpt.databinding.ActivityTextRecognitionBinding
import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.view.Surface
import android.widget.TextView
import androidx.camera.core.ImageCaptureException
import androidx.media3.ui.PlayerView
import co.solvaza.library.extension.ExtensionUtils
import com.google.android.datatransport.Priority
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.common.collect.ImmutableMap
import com.google.firebase.firestore.core.OnlineState
import com.google.firebase.firestore.remote.ConnectivityMonitor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class SwitchRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        // Kinds 0 to 3, 9, 12 and 15 to 18 only forward argument, either to one call on target or
        // to a static call that takes both.
        when (kind) {
            0 -> (target as ParaphraseResultView).adjustCardHeight(argument as ParaphraseLockOverlayView)
            1 -> PlayerView.a(target as PlayerView, argument as Bitmap)
            2 -> (target as SurfaceRequestReceiver).onSurfaceRequested(argument as PreviewSurfaceRequest)
            3 -> (target as androidx.camera.view.d).a.l.a(argument as PreviewSurfaceRequest)
            4 -> {
                val state = (target as CaptureCallbackRelay).pendingCapture
                ThreadChecks.checkMainThread()
                val image = argument as CapturedImage
                // An aborted capture closes the image instead of delivering it. Otherwise the
                // completion future's done state goes through Checks.verify, the capture is
                // marked, and delivery is posted to the capture target's executor.
                if (state.isAborted) {
                    image.close()
                } else {
                    Checks.verify(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone()
                    )
                    state.markCaptured()
                    val captureTarget = state.captureTarget
                    captureTarget.executor.execute(ImageDelivery(captureTarget, image))
                }
            }
            5 -> {
                val state = (target as CaptureCallbackRelay).pendingCapture
                ThreadChecks.checkMainThread()
                if (!state.isAborted) {
                    Checks.verify(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone()
                    )
                    state.markCaptured()
                    val captureTarget = state.captureTarget
                    // The saved result reaches the callback later through kind 23, on the capture
                    // target's executor.
                    captureTarget.executor.execute(SwitchRunnable(23, captureTarget, argument as SaveResult))
                }
            }
            6 -> {
                val state = (target as CaptureCallbackRelay).pendingCapture
                ThreadChecks.checkMainThread()
                // Unlike kinds 4, 5 and 7, the bitmap is posted without the completion check or
                // markCaptured; it is dropped if the capture was aborted.
                if (!state.isAborted) {
                    val captureTarget = state.captureTarget
                    val handleSend = BitmapDelivery(captureTarget, argument as Bitmap)
                    captureTarget.executor.execute(handleSend)
                }
            }
            7 -> {
                val state = (target as CaptureCallbackRelay).pendingCapture
                ThreadChecks.checkMainThread()
                if (!state.isAborted) {
                    Checks.verify(
                        "onImageCaptured() must be called before onFinalResult()",
                        state.completion.future.isDone()
                    )
                    state.markCaptured()
                    val exc = argument as ImageCaptureException
                    ThreadChecks.checkMainThread()
                    val captureTarget = state.captureTarget
                    captureTarget.executor.execute(SwitchRunnable(22, captureTarget, exc))
                }
            }
            8 -> {
                val ex = target as WorkProcessor
                val c = argument as GenerationalWorkId
                // Listeners are notified with c and false while ex.lock is held, so code that
                // changes the list under that lock cannot interleave with the notifications.
                synchronized(ex.lock) {
                    val it = ex.listeners.iterator()
                    while (it.hasNext()) (it.next() as WorkCompletionListener).onChanged(
                        c,
                        false
                    )
                }
            }
            9 -> (target as EventTracker).record(argument as TrackerEvent)
            10 -> {
                val gD = target as StreamController
                val e = argument as ConnectivityMonitor.NetworkStatus
                // Streams restart only while the network is enabled and the status is a change.
                // REACHABLE while already ONLINE is ignored, as is UNREACHABLE while already
                // OFFLINE.
                if ((!e.equals(ConnectivityMonitor.NetworkStatus.REACHABLE) || !(gD.onlineState.current as OnlineState).equals(
                        OnlineState.ONLINE
                    )) && ((!e.equals(ConnectivityMonitor.NetworkStatus.UNREACHABLE) || !(gD.onlineState.current as OnlineState).equals(
                        OnlineState.OFFLINE
                    )) && gD.networkEnabled)
                ) {
                    DebugLog.d("RemoteStore", "Restarting streams for network reachability change.")
                    gD.restartStreams()
                }
            }
            11 -> {
                val mE = target as RescheduleTask
                // A SQLException is swallowed so that the latch is still counted down. Any other
                // exception propagates and skips the countDown.
                try {
                    val context = mE.context.builder.forPriority(Priority.HIGHEST)
                    DeliveryRuntime.instance()
                        .uploader.send(context, 1)
                } catch (unused: SQLException) {
                }
                (argument as CountDownLatch).countDown()
            }
            12 -> (target as CompositeHashes).applyTypeface(argument as Typeface?)
            13 -> {
                // Centres the tapped view in the scroll viewport. For example, left 300 and right
                // 400 give a centre of 350, and a 200-wide scroll view then scrolls to 250; the
                // integer division truncates.
                val left = (target as TextView).left
                val centerTouchX = (left + target.right) / 2
                val e = argument as ResultView
                val scrollX = centerTouchX - e.binding.scrollView.width / 2
                e.binding.scrollView.smoothScrollTo(scrollX, 0)
            }
            // The task runs only while the guard flag is false. Kind 27 casts the same guard to
            // Semaphore, so a wrapper must hold whichever type its kind expects.
            14 -> if (!((target as ExecutorWrapper).guard as AtomicBoolean).get()) (argument as Runnable).run()
            15 -> ServerSideAdInsertionMediaSource.a(
                target as ServerSideAdInsertionMediaSource,
                argument as ImmutableMap<*, *>
            )
            16 -> (target as PayloadDispatcher).consumer.accept(argument as Payload)
            17 -> SimpleBasePlayer.a(target as SimpleBasePlayer, argument as PendingPlayerState)
            18 -> SphericalGLSurfaceView.b(
                target as SphericalGLSurfaceView,
                argument as SurfaceTexture
            )
            19 -> {
                // The old texture and surface are read from g and h before those are overwritten.
                // Every relay's player is then moved to the new Surface, and only after that are
                // the old objects released.
                val view = target as androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
                val textureToRelease = view.g
                val surfaceToRelease = view.h
                val new = argument as SurfaceTexture
                val newSurface = Surface(new)
                view.g = new
                view.h = newSurface
                val iterator = view.a.iterator()
                while (iterator.hasNext()) {
                    val relay = iterator.next() as VideoSurfaceRelay
                    relay.player.setVideoOutput(newSurface)
                }
                textureToRelease?.release()
                surfaceToRelease?.release()
            }
            20 -> {
                val view = target as SourceHandle
                ((argument as AtomicReference<*>).get() as HandleConsumer).accept(HandleWrapper(view))
            }
            21 -> (target as CaptureQueue).pendingCaptures.remove(argument as PendingCapture)
            22 -> {
                // A missing callback throws. Otherwise the message is shown on the callback's
                // activity, and a null message appears as the text null.
                val callback = (target as CaptureTarget).callback
                    ?: throw IllegalStateException("One and only one callback is allowed.")
                val exc: Throwable = argument as ImageCaptureException
                val s = exc.message.toString()
                val context = callback.activity
                ExtensionUtils.showMessage(context, s)
            }
            23 -> {
                // Both values are force-unwrapped, so a null callback or result throws
                // NullPointerException.
                val callback = (target as CaptureTarget).callback!!
                val e = (argument as SaveResult?)!!
                callback.onImageSaved(e)
            }
            24 -> {
                val previewView = (argument as ActivityTextRecognitionBinding).previewView
                previewView.width
                val activity = target as TextRecognitionActivity
                previewView.height
                activity.onPreviewLaidOut()
            }
            25 -> {
                val processor = target as TextRecognitionProcessor
                val reserved: Boolean = processor.isActive
                val c = argument as Exception
                // The exception reaches the listener only when the processor is active and a
                // listener is set.
                if (reserved) {
                    val listener = processor.listener
                    if (listener != null) {
                        listener.onFailure(c)
                    }
                }
                c.toString()
            }
            26 -> {
                val s = target as PreviewSurfaceHolder
                val h = s.surfaceRequest
                // The request and size are cleared only when argument is the very same instance,
                // so releasing an older request leaves a newer one in place. The release listener
                // fires once and is cleared either way.
                if (h != null && h === argument as PreviewSurfaceRequest) {
                    s.surfaceRequest = null
                    s.surfaceSize = null
                }
                val l = s.releaseListener
                if (l != null) {
                    l.onReleased()
                    s.releaseListener = null
                }
            }
            27 -> {
                val executor = target as ExecutorWrapper
                // The permit is released in finally, so it is returned even when the task throws.
                try {
                    (argument as Runnable).run()
                } finally {
                    (executor.guard as Semaphore).release()
                }
            }
            28 -> {
                val o = target as TokenHandler
                val e = argument as StateToken
                (o.registry as TokenRegistry).updateState(e, 3)
            }
            else -> {
                val runnable = target as Runnable
                val e = argument as CompletionSignal
                // The signal fires in finally, so waiters are released even when the runnable
                // throws.
                try {
                    runnable.run()
                } finally {
                    e.signal()
                }
            }
        }
    }
}
