/*
 * One Runnable carries many unrelated small tasks and picks which one to run from kind. Each
 * branch casts target and argument to the types that branch needs. A caller must pair each kind
 * with values of matching types, or run() throws ClassCastException before doing any work. The
 * branches range from handing values to consumers, providers and promises, through thread setup
 * and camera OpenGL surface wiring, to sizing views on store screens. Some of these branches post
 * follow-up work to handlers or views instead of finishing it here.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.databinding.ActivityDirectStore101Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStore102FullPlansBinding
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreB2s01FullPlansBinding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStore102FullPlansActivity
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01FullPlansActivity

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.os.StrictMode
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.work.impl.workers.ConstraintTrackingWorker

import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDController
import com.amazon.device.ads.DTBMetricsProcessor
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`

import co.solvaza.library.extension.ExtensionUtils

import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.functions.Function0

/**
 * Kinds 0 through 28 each pick a named branch; every other value, including negatives, runs the
 * dual-surface setup in else.
 */
class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0: when consumer is null, taskicall.get() is never called. If get() throws
                // ExecutionException or InterruptedException, the exception is dropped and the
                // consumer receives nothing.
                val target = target as ValueForwarder
                val taskicall = argument as PendingValue
                try {
                    val repository = target.consumer
                    if (repository != null) {
                        repository.accept(taskicall.get())
                    }
                } catch (e: ExecutionException) {
                } catch (e: InterruptedException) {
                }
            }
            // Kinds 1, 2, 8 to 12, 14, 15 and 26 to 28 only cast their two values and pass them to
            // one static method, with no logic of their own here. Kind 1 passes argument before
            // target.
            1 -> CodelessLoggingEventListener.a(argument as Bundle, target as String)
            2 -> androidx.activity.a.`_access$addObserverForBackInvoker`(
                target as androidx.activity.a,
                argument as androidx.activity.d
            )
            3 -> {
                val target = target as DeferredValueProvider
                val argument = argument as ValueProvider
                // Kind 3: a delegate still equal to EMPTY marks a provider that has not been set
                // yet. A second run throws before any state changes. This check happens before the
                // lock is taken.
                if (target.delegate !== DeferredValueProvider.EMPTY) {
                    throw java.lang.IllegalStateException("provide() can be called only once.")
                }
                // Under the lock, the pending handler is taken out and cleared and the new
                // delegate is stored, all in one step, so other code locking the same target never
                // sees one change without the other.
                val handler = synchronized(target) {
                    val pending = target.pendingHandler
                    target.pendingHandler = null
                    target.delegate = argument
                    pending
                }
                // The handler is called after the lock is released. A handler must already be
                // pending: if it was null, !! throws NullPointerException, and by then the
                // delegate has already been replaced.
                handler!!.handle(argument)
            }
            4 -> {
                val target = target as LazyProviderSet
                val argument = argument as ValueProvider
                synchronized(target) {
                    // Kind 4: while values is null, the provider is queued without being
                    // evaluated. After that, get() is called right away and its result is added,
                    // all while the target's lock is held.
                    if (target.values == null) {
                        target.pendingProviders.add(argument)
                    } else {
                        target.values!!.add(argument.get())
                    }
                }
            }
            5 -> {
                val target = target as List<ConstraintListener>
                val argument = argument as ObservedState
                // Kind 5: currentState is read again for each listener. Each listener's own
                // controller decides between ConstraintBlocked and ConstraintSatisfied.INSTANCE,
                // and the result is offered to that listener's collector. An empty list offers
                // nothing.
                for (lifecycleObserver in target) {
                    val value = argument.currentState
                    val boundary = lifecycleObserver.controller
                    val result: ConstraintStatus =
                        if (boundary.c(value)) ConstraintBlocked(boundary.a()) else ConstraintSatisfied.INSTANCE
                    lifecycleObserver.collector.output().offer(result)
                }
            }
            6 -> {
                target as ConstraintTrackingWorker
                argument as InnerWorkFuture
                // Kind 6: the choice between completing target.d with a RetryWorkResult and
                // handing it the inner future is both made and applied inside the same lock.
                synchronized(target.b) {
                    if (target.c) {
                        val future = target.d
                        future.i(RetryWorkResult())
                    } else {
                        target.d.k(argument)
                    }
                }
            }
            7 -> {
                target as ThreadConfig
                val target3 = target
                // Kind 7: the priority and StrictMode policy are applied to the current thread
                // before the wrapped runnable runs, so that runnable runs under them. A null
                // policy leaves the thread's policy unchanged. Both settings stay on the thread
                // after argument returns.
                Process.setThreadPriority(target3.priority)
                target.threadPolicy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                argument as Runnable
                val argument2 = argument
                argument2.run()
            }
            8 -> {
                target as Context
                argument as com.inmobi.media.D1
                com.inmobi.media.D1.a(target, argument)
            }
            9 -> {
                target as DTBAdMRAIDBannerController
                argument as Map<String?, String?>
                DTBAdMRAIDBannerController.h(target, argument)
            }
            10 -> {
                val target = target as DTBAdMRAIDBannerController
                val argument = argument as View
                DTBAdMRAIDBannerController.q(target, argument)
            }
            11 -> {
                val target = target as DTBAdMRAIDController
                val argument = argument as String
                DTBAdMRAIDController.b(target, argument)
            }
            12 -> {
                val target = target as DTBMetricsProcessor
                val argument = argument as List<DTBMetricsProcessor.a?>
                DTBMetricsProcessor.a(target, argument)
            }
            13 -> {
                target as AppRegistration
                argument as TaskCompletionSource<String>
                val argument2 = argument
                // Kind 13: the preferences file name ends with the storage key, so each
                // registration keeps its own value; mode 0 is private. A missing context or an
                // empty key makes Preconditions throw.
                target.ensureValid()
                val storageKey = target.getStorageKey()
                val context = target.context
                Preconditions.checkNotNull(context)
                Preconditions.checkNotEmpty(storageKey)
                val prefs = context.getSharedPreferences("com.google.firebase.appcheck.debug.store.$storageKey", 0)
                val value = prefs.getString(
                    "com.google.firebase.appcheck.debug.DEBUG_SECRET",
                    null as String?
                )
                var string = value
                // On the first run a random UUID is generated and stored. Later runs read it back
                // and complete with the same string. apply() writes to disk in the background, but
                // the value is visible at once to reads in the same process.
                if (value == null) {
                    string = UUID.randomUUID().toString()
                    prefs.edit().putString(
                        "com.google.firebase.appcheck.debug.DEBUG_SECRET",
                        string
                    ).apply()
                }
                argument2.setResult(string)
            }
            14 -> {
                val target = target as DefaultAdLoader
                val argument = argument as Throwable?
                `DefaultAdLoader$fetchAdMetadata$1`.a(target, argument)
            }
            15 -> {
                val target = target as AudioTrack
                val argument = argument as ConditionVariable
                DefaultAudioSink.a(target, argument)
            }
            16 -> {
                target as OwnerReference
                argument as PlaybackEvent
                // Kind 16: if the engine's dispatcher has no handler, the event is dropped.
                // Otherwise it is wrapped in an EventDispatchTask with code 2 and delivered later
                // on that handler's thread.
                val engine = target.owner as PlaybackEngine
                val dispatcher = engine.eventDispatcher
                val handler = dispatcher.handler as Handler?
                handler?.post(EventDispatchTask(dispatcher, argument, 2))
            }
            17 -> {
                val target = target as androidx.fragment.app.g
                argument as ViewGroup
                val viewGroup = argument
                // Kind 17: each entry's operation applies its state to its view inside the given
                // container. Entries whose view is null are skipped.
                for (collection in target.c) {
                    val operation = (collection as EffectEntry).operation
                    val view = operation.c.view
                    if (view != null) {
                        operation.a.applyState(view, viewGroup)
                    }
                }
            }
            18 -> {
                val target = target as CameraSurfaceProcessor
                val argument = argument as SnapshotRequest
                // Kind 18: the snapshot request is only queued here; nothing is taken in this
                // branch.
                target.pendingSnapshots.add(argument)
            }
            19 -> {
                target as CameraSurfaceProcessor
                val executor = target.glExecutor
                val output = argument as SurfaceOutputHandle
                // Kind 19: the output supplies its surface through the GL executor and gets a
                // ProcessorCallback with code 1 bound to this processor and output. The surface is
                // then registered with the renderer and remembered under that output.
                val surface = output.getSurface(executor, ProcessorCallback(1, target, output))
                target.renderer.registerOutputSurface(surface)
                target.outputSurfaces.put(output, surface)
            }
            20 -> {
                target as CameraSurfaceProcessor
                // Kind 20: the count goes up before the checks. The checks require the renderer to
                // be initialised and this code to be running on the renderer's GL thread.
                target.inputSurfaceCount++
                val cameraRenderer = target.renderer
                GlPreconditions.checkInitialized(true, cameraRenderer.initialized as AtomicBoolean)
                GlPreconditions.checkGlThread(cameraRenderer.glThread as Thread)
                // The SurfaceTexture feeds frames into the renderer's texture. Its buffer size
                // follows the request, so a 1920x1080 request gets 1920x1080 buffers.
                val surfaceTexture = SurfaceTexture(cameraRenderer.textureId)
                argument as SurfaceInputRequest
                val size = argument.resolution
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)
                val updateTask = TransformationListener(target, argument)
                val executor = target.glExecutor
                argument.setTransformationListener(executor, updateTask)
                // The release callback holds both the texture and the surface so they can be freed
                // when the requester is done. Registering the frame listener with glHandler makes
                // target's onFrameAvailable run on that handler's thread.
                argument.provideSurface(surface, executor, InputSurfaceReleaseCallback(target, argument, surfaceTexture, surface))
                surfaceTexture.setOnFrameAvailableListener(target, target.glHandler)
            }
            21 -> {
                val target = target as Callable<*>
                argument as CallableTask
                // Kind 21: the callable runs on the current thread. Any Exception completes the
                // promise exceptionally. Throwables that are not Exceptions, such as Errors, are
                // not caught and leave run().
                val promise = argument.future as ResultPromise
                try {
                    promise.complete(target.call())
                } catch (error: Exception) {
                    promise.completeExceptionally(error)
                }
            }
            22 -> {
                target as DirectStore102FullPlansActivity
                // Kind 22: the bottom spacer's height is the container height plus dpToPx(16) plus
                // dpToPx(4), so content can scroll clear of the bottom bar. If those calls
                // returned 32 and 8, a 200px container would give 240px. Before layout the height
                // reads 0.
                val binding = target.getViewBinding() as ActivityDirectStore102FullPlansBinding
                val constraintLayout = binding.bottomContainer
                val containerHeight = constraintLayout.height
                val dpToPx = containerHeight + ExtensionUtils.dpToPx(16)
                val spaceHeight = dpToPx + ExtensionUtils.dpToPx(4)
                val space = binding.bottomSpace
                val layoutParams = space.layoutParams
                layoutParams.height = spaceHeight
                // Setting layoutParams again is what makes the new height take effect, since
                // assigning them requests a layout.
                space.layoutParams = layoutParams
                argument as ActivityDirectStore102FullPlansBinding
                // This step is queued on the content container's message queue, so it runs later
                // rather than inside this run.
                argument.contentContainer.post(LayoutTask(argument, 24))
            }
            23 -> {
                // Kind 23 uses the same spacer arithmetic as kind 22, on the other store screen's
                // binding.
                target as DirectStoreB2S01FullPlansActivity
                val binding = target.getViewBinding() as ActivityDirectStoreB2s01FullPlansBinding
                val constraintLayout2 = binding.bottomContainer
                val containerHeight2 = constraintLayout2.height
                val dpToPx2 = containerHeight2 + ExtensionUtils.dpToPx(16)
                val spaceHeight2 = dpToPx2 + ExtensionUtils.dpToPx(4)
                val space2 = binding.bottomSpace
                val layoutParams2 = space2.layoutParams
                layoutParams2.height = spaceHeight2
                space2.layoutParams = layoutParams2
                argument as ActivityDirectStoreB2s01FullPlansBinding
                argument.contentContainer.post(LayoutTask(argument, 25))
            }
            24 -> {
                val target = target as ActivityDirectStore101Binding
                val constraintLayout3 = target.toolbarLayout
                val toolbarHeight = constraintLayout3.height
                val toolbarSpace = toolbarHeight + ExtensionUtils.dpToPx(12)
                val imageView = target.headerImage
                val imageHeight = imageView.height
                // Kind 24: the collapsed height is the toolbar, plus 12dp, plus the header image,
                // plus 24dp. For example, a 100px toolbar and a 300px image with 24px and 48px
                // insets give 472px.
                val collapsedHeight = toolbarSpace + imageHeight + ExtensionUtils.dpToPx(24)
                val target1 = argument as DirectStorePremium101Activity
                target1.lastState = collapsedHeight
                val overLayView = target.overlayView
                overLayView.visibility = View.VISIBLE
                overLayView.alpha = 0f
                // The plan container is measured at exactly the root's width and with unbounded
                // height. This gives its natural height for pendingScroll without waiting for a
                // layout pass.
                val measureSpec =
                    View.MeasureSpec.makeMeasureSpec(target.rootLayout.width, View.MeasureSpec.EXACTLY)
                val measureSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                val constraintLayout4 = target.planContainer
                constraintLayout4.measure(measureSpec, measureSpec2)
                target1.pendingScroll = constraintLayout4.measuredHeight
                // Below 0.1 scroll progress, such as 0.05, the overlay is hidden and the plan
                // container is pinned to the collapsed height. Otherwise the overlay stays
                // visible, but at the alpha of 0 set above.
                if (target1.scrollProgress < 0.1f) {
                    overLayView.visibility = View.GONE
                    val layoutParams3 = constraintLayout4.layoutParams
                    layoutParams3.height = target1.lastState
                    constraintLayout4.layoutParams = layoutParams3
                } else {
                    overLayView.visibility = View.VISIBLE
                }
                // The background padding is adjusted only after requesting a new layout. A further
                // LayoutTask with code 26 is posted on the scroll view.
                target.rootLayout.requestLayout()
                target1.adjustBackgroundPadding()
                target.contentScroll.post(LayoutTask(target, 26))
            }
            25 -> {
                val target = target as DocumentWebView
                // Kind 25: Locale.setDefault changes the default locale for the whole process
                // before the callback runs. A null locale leaves the default as it is.
                val locale = target.localeToKeep
                if (locale != null) {
                    Locale.setDefault(locale)
                }
                (argument as Function0<Unit>).invoke()
            }
            26 -> {
                val target = target as DownloadHelper
                val argument = argument as IOException
                DownloadHelper.c(target, argument)
            }
            27 -> {
                val target = target as DownloadHelper
                argument as DownloadHelper.Callback
                DownloadHelper.f(target, argument)
            }
            28 -> {
                val target = target as DtbOmSdkSessionManager
                val argument = argument as WebView?
                DtbOmSdkSessionManager.i(target, argument)
            }
            else -> {
                // Any other kind: like kind 20, but it works on a renderer with two textures. A
                // clone request uses the clone texture, and any other request uses the main
                // texture.
                target as DualSurfaceProcessor
                target.inputSurfaceCount++
                argument as SurfaceInputRequest
                val renderer = target.renderer
                GlPreconditions.checkInitialized(true, renderer.initialized as AtomicBoolean)
                GlPreconditions.checkGlThread(renderer.glThread as Thread)
                val isClone = argument.isClone
                val textureId = if (isClone) renderer.cloneTextureId else renderer.mainTextureId
                val surfaceTexture = SurfaceTexture(textureId)
                val size = argument.resolution
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)
                val displayTask = DualInputSurfaceReleaseCallback(target, surfaceTexture, surface)
                argument.provideSurface(surface, target.glExecutor, displayTask)
                // Only the main texture gets the frame listener, so frames arriving on the clone
                // texture never call target's onFrameAvailable. Each new request replaces the
                // stored texture of its own type.
                if (isClone) {
                    target.cloneSurfaceTexture = surfaceTexture
                } else {
                    target.mainSurfaceTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(target, target.glHandler)
                }
            }
        }
    }
    
}
