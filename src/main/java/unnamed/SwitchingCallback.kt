/*
 * Bundles unrelated callback roles into one class: two untyped fields, other and self, hold
 * whatever objects the chosen role needs, and flag picks the behaviour where one interface method
 * serves several roles. Each constructor fills the fields for one role, such as a ViewPager with a
 * reusable Rect, or a work processor with its executor. The WebView error accessors convert lazily
 * between a framework error and its boundary interface and cache the result in the empty field.
 * Every method casts other and self without checking, so callers must pair a constructor with the
 * methods that expect its field types.
 */
package unnamed

import ai.fenribex.speechtotext.api.TokenErrorCallback

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ProcessingException
import androidx.viewpager.widget.ViewPager
import androidx.webkit.internal.WebViewFeatureInternal

import com.google.android.gms.internal.firebase_auth_api.zzacl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.cloud.speech.v1.StreamingRecognizeResponse
import com.google.firebase.auth.internal.RecaptchaActivity

import io.grpc.stub.StreamObserver

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService

import kotlin.text.StringsKt

import org.chromium.support_lib_boundary.WebResourceErrorBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

class SwitchingCallback : ScopedTransform, StreamObserver<Any?>, InsetsListener, ResultCallback<Any?>, OnCompleteListener<Any?> {
    /**
     * Chooses the branch in onComplete (10 versus the rest) and in onFailure and onSuccess (4
     * versus the rest); the other methods ignore it.
     */
    @JvmField
    val flag: Int

    /**
     * Role-dependent payload; the WebView accessors may replace a null here with a converted
     * framework error.
     */
    @JvmField
    var other: Any? = null

    /**
     * Second role-dependent payload; the WebView accessors may replace a null here with a
     * converted boundary interface.
     */
    @JvmField
    var self: Any? = null

    constructor(flag: Int, other: Any?, self: Any?) {
        this.flag = flag
        this.other = other
        this.self = self
    }

    /**
     * Requires other to be a two-argument function; the scope and the value are passed through to
     * it and its result is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun transform(scope: TransformScope?, value: Any?): Any? {
        return (other as Function2<TransformScope?, Any?, Any?>).invoke(scope, value)
    }

    /**
     * Reads the description from whichever side supports the feature: the framework
     * WebResourceError in other, or the boundary interface in self. If the needed side is null it
     * is converted from the other side and cached, so later calls skip the conversion; if neither
     * side supports the feature, the exception from getUnsupportedOperationException is thrown.
     */
    fun getDescription(): CharSequence {
        val feature = WebViewFeatureInternal.WEB_RESOURCE_ERROR_GET_DESCRIPTION
        if (feature.isSupportedByFramework()) {
            if (other == null) {
                val converter = WebViewGlue.compatConverter
                // self must be a Proxy instance here, or getInvocationHandler throws
                // IllegalArgumentException.
                val handler: InvocationHandler = Proxy.getInvocationHandler(self)
                other = (converter.boundary as WebkitToCompatConverterBoundaryInterface)
                    .convertWebResourceError(handler) as WebResourceError
            }
            return (other as WebResourceError).description
        }
        if (!feature.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException()
        }
        // Reached only when the WebView package supports the feature and the framework does not;
        // other is then expected to hold the framework error to convert.
        if (self == null) {
            val boundaryClass = WebResourceErrorBoundaryInterface::class.java
            val converter = WebViewGlue.compatConverter
            val error = other as WebResourceError?
            self = BoundaryCasts.castToBoundary(
                boundaryClass,
                (converter.boundary as WebkitToCompatConverterBoundaryInterface).convertWebResourceError(error)
            ) as WebResourceErrorBoundaryInterface
        }
        return (self as WebResourceErrorBoundaryInterface).description
    }

    /**
     * Same conversion and caching scheme as getDescription, applied to the error-code feature.
     */
    fun getErrorCode(): Int {
        val feature = WebViewFeatureInternal.WEB_RESOURCE_ERROR_GET_CODE
        if (feature.isSupportedByFramework()) {
            if (other == null) {
                val converter = WebViewGlue.compatConverter
                val handler: InvocationHandler = Proxy.getInvocationHandler(self)
                other = (converter.boundary as WebkitToCompatConverterBoundaryInterface)
                    .convertWebResourceError(handler) as WebResourceError
            }
            return (other as WebResourceError).errorCode
        }
        if (!feature.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException()
        }
        if (self == null) {
            val boundaryClass = WebResourceErrorBoundaryInterface::class.java
            val converter = WebViewGlue.compatConverter
            val error = other as WebResourceError?
            self = BoundaryCasts.castToBoundary(
                boundaryClass,
                (converter.boundary as WebkitToCompatConverterBoundaryInterface).convertWebResourceError(error)
            ) as WebResourceErrorBoundaryInterface
        }
        return (self as WebResourceErrorBoundaryInterface).errorCode
    }

    /**
     * Needs the pairing of a WorkProcessor in other and a WorkExecutor in self; builds the
     * runnable from these with false and the given code, and hands it to that executor.
     */
    fun dispatchWork(workSpecId: WorkToken, code: Int) {
        val runnable = WorkRunnable(other as WorkProcessor, workSpecId, false, code)
        (self as WorkExecutor).execute(runnable)
    }

    /**
     * Applies the insets to the pager first and, if any remain, gives each child the same insets
     * and returns the smallest leftover on each side. For example, if the left inset is 24 and one
     * child leaves 24 while another leaves 0, the result's left inset is 0.
     */
    override fun onApplyWindowInsets(view: View?, insets: InsetsState?): InsetsState {
        val applied = ViewInsets.applyInsets(view, insets)
        // Consumed insets are returned as they are, and the children are never visited.
        if (applied.impl.isConsumed()) {
            return applied
        }
        val left = applied.leftInset()
        // The Rect from the pager constructor is reused on every call, so its sides are reset from
        // the applied insets before the loop lowers them.
        val bounds = other as Rect
        bounds.left = left
        bounds.top = applied.topInset()
        bounds.right = applied.rightInset()
        bounds.bottom = applied.bottomInset()
        val pager: ViewGroup = self as ViewPager
        val childCount = pager.childCount
        // Keep the smallest inset that any child consumed on each side.
        for (i in 0 until childCount) {
            // Each child receives the pager's applied insets rather than what an earlier child
            // left, so siblings do not affect one another.
            val childInsets = ViewInsets.dispatchInsets(pager.getChildAt(i), applied)
            bounds.left = Math.min(childInsets.leftInset(), bounds.left)
            bounds.top = Math.min(childInsets.topInset(), bounds.top)
            bounds.right = Math.min(childInsets.rightInset(), bounds.right)
            bounds.bottom = Math.min(childInsets.bottomInset(), bounds.bottom)
        }
        return applied.replaceInsets(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    override fun onComplete(task: Task<Any?>) {
        // With flag 10, other is a RecaptchaActivity and self is an application id, and the task's
        // Uri is opened. Any other flag treats other as a registry and removes self from its
        // pending sources under the registry's lock.
        when (flag) {
            10 -> {
                val activity = other as RecaptchaActivity
                val intent = Intent("android.intent.action.VIEW")
                // If no activity handles a plain VIEW intent, the Uri is never read, and the
                // activity and id go to zzacl.zzb instead.
                val info = activity.packageManager.resolveActivity(intent, 0)
                val applicationId = self as String
                if (info != null) {
                    val services = activity.packageManager
                        .queryIntentServices(Intent("android.support.customtabs.action.CustomTabsService"), 0)
                    // A Custom Tabs service is preferred; without one, a browser VIEW intent
                    // carries the application id as an extra.
                    if (services != null && !services.isEmpty()) {
                        val tabsIntent = TabsIntentBuilder().build()
                        val launchIntent = tabsIntent.intent
                        launchIntent.addFlags(1073741824)
                        launchIntent.addFlags(268435456)
                        tabsIntent.launchUrl(activity, task.result as Uri)
                    } else {
                        val browserIntent = Intent("android.intent.action.VIEW", task.result as Uri)
                        browserIntent.putExtra("com.android.browser.application_id", applicationId)
                        browserIntent.addFlags(1073741824)
                        browserIntent.addFlags(268435456)
                        activity.startActivity(browserIntent)
                    }
                } else {
                    zzacl.zzb(activity, applicationId)
                }
                return
            }
            else -> {
                val registry = other as PendingTaskRegistry
                val source = self as TaskCompletionSource<*>
                synchronized(registry.lock) {
                    registry.pendingSources.remove(source)
                }
                return
            }
        }
    }

    override fun onCompleted() {
    }

    /**
     * Only the cause's message is checked, never the exception's own. A null cause, a null message
     * or a Throwable that is not an Exception leaves self's TokenErrorCallback uncalled.
     */
    override fun onError(t: Throwable?) {
        t?.message
        if (t is Exception) {
            val cause = t.cause
            if (cause != null) {
                val message = cause.message
                if (message != null && StringsKt.I(message, "token", false)) {
                    (self as TokenErrorCallback).invoke()
                }
            }
        }
    }

    /**
     * Flag 4 only logs: at debug level for a cancellation on target 2, and as a warning otherwise.
     * Other flags report the failure to the capture session unless the request was aborted.
     */
    override fun onFailure(t: Throwable?) {
        when (flag) {
            4 -> {
                val target = (other as OutputConfig).target
                if (target == 2 && t is CancellationException) {
                    CameraLog.debug("SurfaceProcessorNode")
                } else {
                    TargetNames.describe(target)
                    CameraLog.warn("SurfaceProcessorNode")
                }
                return
            }
            else -> {
                val request = other as CaptureRequestBundle
                if (!(request.state as CaptureState).isAborted) {
                    // Uses the first stage's id, so the request must have at least one stage.
                    val stageId = ((request.stages as ArrayList<*>)[0] as CaptureStage).stageId()
                    // An ImageCaptureException is passed on as it is; any other error is wrapped
                    // with a fixed message, so the consumer always receives that type.
                    val isCaptureError = t is ImageCaptureException
                    val session = self as CaptureSession
                    if (isCaptureError) {
                        val callbacks = session.callbacks
                        val error = t as ImageCaptureException
                        val failure = CaptureError(stageId, error)
                        MainThreadCheck.verify()
                        (callbacks.listeners as CaptureListeners).errorConsumer.accept(failure)
                    } else {
                        val callbacks = session.callbacks
                        val error = ImageCaptureException("Failed to submit capture request", t)
                        val failure = CaptureError(stageId, error)
                        MainThreadCheck.verify()
                        (callbacks.listeners as CaptureListeners).errorConsumer.accept(failure)
                    }
                    // The queue advances only after the error of a request that was not aborted
                    // has been reported; an aborted request leaves the queue as it is.
                    session.queue.advance()
                }
                return
            }
        }
    }

    /**
     * Reads only the first result and its first alternative. A response with no results, or whose
     * first result has no alternatives, produces no callback; a first result with text and isFinal
     * true calls the listener with that text and true.
     */
    override fun onNext(value: Any?) {
        val response = value as StreamingRecognizeResponse
        val resultsCount = response.resultsCount
        var transcript: String? = null
        var isFinal = false
        if (resultsCount > 0) {
            val result = response.getResults(0)
            isFinal = result.isFinal
            if (result.alternativesCount > 0) {
                transcript = result.getAlternatives(0).transcript
            }
        }
        if (transcript != null) {
            (other as TranscriptListener).invoke(transcript, isFinal)
        }
    }

    override fun onSuccess(result: Any?) {
        when (flag) {
            4 -> {
                val output = result as ProcessorOutput
                // A ProcessingException from the processor is logged and swallowed, while other
                // exceptions propagate.
                try {
                    ((self as ProcessorBinding).processor as OutputProcessor).process(output)
                } catch (e: ProcessingException) {
                    CameraLog.error("SurfaceProcessorNode")
                }
                return
            }
            else -> {
                (self as CaptureSession).queue.advance()
                return
            }
        }
    }

    constructor(flag: Int, marker: Boolean) {
        this.flag = flag
    }

    /**
     * Same as the primary constructor with the arguments in a different order; the Boolean is
     * ignored.
     */
    constructor(self: Any?, marker: Boolean, other: Any?, flag: Int) {
        this.flag = flag
        this.self = self
        this.other = other
    }

    constructor(executor: ExecutorService?) {
        this.flag = 0
        this.self = TaskQueue(0)
        this.other = executor
    }

    constructor(processor: WorkProcessor, workTaskExecutor: WorkExecutor) {
        this.flag = 9
        this.other = processor
        this.self = workTaskExecutor
    }

    /**
     * Flag 6 gets an ObjectPool and a CapacityMap, each sized 16; any other flag gets two empty
     * LinkedHashMaps.
     */
    constructor(flag: Int) {
        this.flag = flag
        when (flag) {
            6 -> {
                other = ObjectPool(16)
                self = CapacityMap(16)
                return
            }
            else -> {
                other = LinkedHashMap<Any?, Any?>()
                self = LinkedHashMap<Any?, Any?>()
                return
            }
        }
    }

    /**
     * Flag 7 role used by onApplyWindowInsets: the pager goes in self and a scratch Rect in other.
     */
    constructor(pager: ViewPager?) {
        this.flag = 7
        this.self = pager
        this.other = Rect()
    }
}
