/*
 * Routes many unrelated listener and callback interfaces through one class. Each instance holds a
 * target object in callerFn and an integer kind, and every method casts callerFn to the type it
 * expects before acting on it. Methods that serve several variants branch on kind. sendRequest
 * posts a gzip-compressed JSON body over HTTP and turns the reply into a TransportResponse.
 * attachCompleter and apply wire camera capture steps to future completers, and the other methods
 * forward ad, insets, activity-result and task callbacks to the target. The kind must match both
 * the method invoked and the runtime type of callerFn, or the cast throws ClassCastException.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import ai.fenribex.grammargpt.feature.onboarding.onboarding12.Onboarding12Activity
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.camera.core.ImageCaptureException
import co.solvaza.library.extension.LogExtensions
import co.solvaza.library.managers.AdRevenueManager
import co.solvaza.library.views.base.BaseScreen
import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.util.ApsMraidHandler
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBMRAIDCloseButtonListener
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.encoders.EncodingException
import com.vungle.ads.internal.platform.AndroidPlatform
import com.vungle.ads.internal.ui.AdActivity
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.jvm.internal.Ref

/** Runs the callback selected by [kind] against [callerFn]. */
class CallbackDispatcher(val callerFn: Any?, val kind: Int) : ResultTransform, OnPaidEventListener,
    OnUserEarnedRewardListener, OnSuccessListener<Any?>, ValueMapper, ApsAsyncUtil.ApsExecutionListener<Any?>,
    DTBMRAIDCloseButtonListener, ResultListener, InsetsListener, ViewAction, ImageAvailableListener,
    CompleterAttacher, SuccessContinuation<Any?, ResolvedValue> {

    /**
     * Fixes kind to 19, the attachCompleter branch that submits a still capture through the
     * submitter; the flow argument is not stored.
     */
    constructor(flow: PreCaptureFlow, submitter: StillCaptureSubmitter) : this(submitter, 19)

    /**
     * Expects callerFn to be a TransportBackend, which supplies the read timeout and the data
     * encoder. During the upload, ConnectException and UnknownHostException map to status 500, and
     * EncodingException and other IOExceptions map to 400, so a caller can tell network failures
     * from request failures by code. Exceptions raised after the upload, while reading the status
     * or the body, are not mapped and propagate to the caller.
     */
    fun sendRequest(Request: JwtToken): TransportResponse {
        val configuration = callerFn as TransportBackend
        val isLoggable = Log.isLoggable(MatrixTable.getTag("CctTransportBackend"), 4)
        val url = Request.url as URL
        if (isLoggable) {
            String.format("Making request to: %s", url)
        }
        val httpUrlConnection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        httpUrlConnection.setConnectTimeout(30000)
        httpUrlConnection.setReadTimeout(configuration.readTimeoutMillis)
        httpUrlConnection.setDoOutput(true)
        // Redirects are not followed here; 301, 302 and 307 are returned to the caller together
        // with their Location URL below.
        httpUrlConnection.setInstanceFollowRedirects(false)
        httpUrlConnection.setRequestMethod("POST")
        httpUrlConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        // The body is gzip-compressed below, so this header must stay in step with it.
        // Accept-Encoding lets the server compress its reply, which is decompressed only when the
        // reply's own Content-Encoding says gzip.
        httpUrlConnection.setRequestProperty("Content-Encoding", "gzip")
        httpUrlConnection.setRequestProperty("Content-Type", "application/json")
        httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = Request.apiKey as String?
        if (apiKey != null) {
            httpUrlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written before the body ends. The writer is flushed first so that
            // buffered JSON reaches the gzip stream.
            httpUrlConnection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val dataEncoder = configuration.dataEncoder
                    val request2 = Request.body as RequestBody
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val encoderConfig = dataEncoder.encoderConfig as EncoderConfig
                    // Builds a JSON encoder over the buffered writer from the encoder config's
                    // object, value and fallback encoders and its null-handling flag.
                    val context = JsonEncoderContext(
                        writer,
                        encoderConfig.objectEncoders,
                        encoderConfig.valueEncoders,
                        encoderConfig.fallbackEncoder,
                        encoderConfig.ignoreNullValues
                    )
                    context.add(request2)
                    context.close()
                    context.writer.flush()
                }
            }
        } catch (unused: ConnectException) {
            val isLoggable2 = Log.isLoggable(MatrixTable.getTag("CctTransportBackend"), 6)
            return TransportResponse(500, null, 0)
        } catch (unused: UnknownHostException) {
            val isLoggable2 = Log.isLoggable(MatrixTable.getTag("CctTransportBackend"), 6)
            return TransportResponse(500, null, 0)
        } catch (unused: EncodingException) {
            val isLoggable2 = Log.isLoggable(MatrixTable.getTag("CctTransportBackend"), 6)
            return TransportResponse(400, null, 0)
        } catch (unused: IOException) {
            val isLoggable2 = Log.isLoggable(MatrixTable.getTag("CctTransportBackend"), 6)
            return TransportResponse(400, null, 0)
        }
        // Reading the status code completes the request; exceptions from here on are not turned
        // into TransportResponse codes.
        val responseCode = httpUrlConnection.responseCode
        if (Log.isLoggable(MatrixTable.getTag("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode)
        }
        MatrixTable.logFormatted(httpUrlConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        MatrixTable.logFormatted(httpUrlConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // For example, a 307 reply whose Location is another address returns
        // TransportResponse(307, thatUrl, 0).
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpUrlConnection.getHeaderField("Location")
            return TransportResponse(responseCode, URL(headerField), 0)
        }
        // Any other status that is not 200, including other 2xx codes, returns only the code, with
        // no URL and zero as the next-request value.
        if (responseCode != 200) {
            return TransportResponse(responseCode, null, 0)
        }
        return httpUrlConnection.inputStream.use { inputStream ->
            val stream = if ("gzip" == httpUrlConnection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                // The parsed body supplies nextRequestMillis, the only value besides the code that
                // a 200 reply carries back.
                val readFrom = LogResponse.parse(BufferedReader(InputStreamReader(stream)))
                TransportResponse(responseCode, null, readFrom.nextRequestMillis)
            }
        }
    }

    /**
     * Ignores kind and forwards callerFn as a NativeAdSource, along with the cast input, to the
     * static helper on AppLovinNativeAdImpl.
     */
    override fun transform(input: Any?): Any? {
        return AppLovinNativeAdImpl.y((callerFn as NativeAdSource), input as com.applovin.impl.f5)
    }

    /**
     * Each branch stores the completer or hands it off, then returns a string that names the
     * operation. Kinds 15, 17, 18, 19, 21 and 22 each have their own branch, and every other kind
     * treats callerFn as the camera session object.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.b): Any? {
        when (kind) {
            15 -> {
                val control = callerFn as CameraControlHandle
                // The session-config update runs as a task on the control's executor rather than
                // on the calling thread, and the completer travels with the task.
                val task = TaskRunnable(22, control, completer)
                control.executor.execute(task)
                return "updateSessionConfigAsync"
            }

            17 -> {
                val preCaptureTask = callerFn as AePreCaptureTask
                preCaptureTask.cameraControl.meteringControl.triggerAePrecapture(completer)
                preCaptureTask.captureState.aePrecaptureTriggered = true
                return "AePreCapture"
            }

            18 -> {
                (callerFn as PostCaptureTask).cameraControl.postCaptureControl.complete()
                // Completes the future with null right away, once post-capture completion has been
                // called.
                completer.a(null)
                return "invokePostCaptureFuture"
            }

            19 -> {
                // The completer is wrapped in the callback handed to submit, so the future is
                // completed through that callback.
                val callBack = CaptureCompleterCallback(completer, 0)
                (callerFn as StillCaptureSubmitter).submit(callBack)
                return "submitStillCapture"
            }

            21 -> {
                (callerFn as ResultWaiter).completer = completer
                return "waitFor3AResult"
            }

            22 -> {
                val flashListener = ScreenFlashListener(completer, 0)
                (callerFn as AtomicReference<Any?>).set(flashListener)
                return "OnScreenFlashUiApplied"
            }

            else -> {
                val session = callerFn as androidx.camera.camera2.internal.m
                // Under the lock the session provides, the check throws if a completer is already
                // stored, so only one release completer can be attached.
                synchronized(session.a) {
                    Checks.checkState(
                        "Release completer expected to be null",
                        (session.k == null)
                    )
                    session.k = completer
                    return "Release[session=" + session + "]"
                }
            }
        }
    }

    /**
     * Ignores the content of the ActivityResult; any result refreshes the screen's controller.
     */
    override fun onResult(result: Any?) {
        val supportLifecycleFragmentImpl = (result as ActivityResult)
        val screen = callerFn as BaseScreen
        screen.getController().refresh()
    }

    override fun onImageAvailable(imageProxy: ImageSource) {
        when (kind) {
            23 -> {
                val handler = callerFn as CaptureImageHandler
                val imageProxy2 = imageProxy
                try {
                    // A null frame or an IllegalStateException is reported as a capture error for
                    // the current request. Nothing is reported when no request is pending.
                    val frame = imageProxy2.acquireLatestImage()
                    if (frame != null) {
                        handler.onImageReady(frame)
                    } else {
                        val requestInfo2 = handler.currentRequest as CaptureRequestInfo?
                        if (requestInfo2 != null) {
                            val requestId = requestInfo2.requestId
                            val imageCaptureException =
                                ImageCaptureException("Failed to acquire latest image", null)
                            handler.onCaptureError(CaptureErrorEvent(requestId, imageCaptureException))
                        }
                    }
                } catch (e: IllegalStateException) {
                    val requestInfo = handler.currentRequest as CaptureRequestInfo?
                    if (requestInfo != null) {
                        val imageCaptureException = ImageCaptureException("Failed to acquire latest image", e)
                        handler.onCaptureError(CaptureErrorEvent(requestInfo.requestId, imageCaptureException))
                    }
                }
            }
            else -> {
                val writerBridge = callerFn as ImageWriterBridge
                val imageProxy3 = imageProxy
                // All work happens under the bridge lock and is skipped once the bridge is closed,
                // so no image is queued to a closed writer.
                synchronized(writerBridge.lock) {
                    if (!writerBridge.closed) {
                        val imageProxy4 = imageProxy3.acquireNextImage()
                        if (imageProxy4 != null) {
                            val androidImage = imageProxy4.image
                            // Images without an underlying Android image are dropped without being
                            // queued.
                            if (androidImage != null) {
                                // The override applies only when it is enabled and the stored
                                // timestamp is not -1. For example, a stored 5000 replaces the
                                // image's own timestamp, while -1 keeps the original.
                                if (writerBridge.overrideTimestamp) {
                                    val timestamp = writerBridge.timestamp
                                    if (timestamp != -1L) {
                                        androidImage.timestamp = timestamp
                                    }
                                }
                                writerBridge.imageWriter.queueInputImage(androidImage)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores the view argument and returns whatever the drag handle's b() returns.
     */
    override fun perform(view: View): Boolean {
        BottomSheetDragHandleView.j
        val bottomSheetDragHandleView = callerFn as BottomSheetDragHandleView
        return bottomSheetDragHandleView.b()
    }

    /**
     * Kind 0 forwards to the static helper on AdActivity. Every other kind pads the view by the
     * insets that a type mask selects, then returns the insets unchanged.
     */
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsHolder): WindowInsetsHolder {
        when (kind) {
            0 -> {
                return AdActivity.a((callerFn as AdActivity), v, windowInsets)
            }
            else -> {
                val baseActivity = callerFn as BaseActivity
                val view = v
                // One mask value is used for Onboarding12Activity and another for every other
                // BaseActivity.
                val i = if (baseActivity !is Onboarding12Activity) 655 else 647
                val insets = windowInsets.impl.getInsets(i)
                val left = insets.left
                val right = insets.right
                val bottom = insets.bottom
                // Applies all four inset edges as padding, replacing any padding the view already
                // had.
                view.setPadding(left, insets.top, right, bottom)
                return windowInsets
            }
        }
    }

    /**
     * Casts the value to AdRegistration before forwarding; any other value type throws
     * ClassCastException.
     */
    override fun onExecutionCompleted(result: ApsResult, value: Any?) {
        Aps.a((callerFn as ApsInitializationListener), result, value as AdRegistration)
    }

    /**
     * Every branch logs the paid event with the source "admob". The branches differ only in the ad
     * format string and in where the response info comes from.
     */
    override fun onPaidEvent(value: AdValue) {
        when (kind) {
            1 -> {
                val adView: BaseAdView = callerFn as AdView
                val responseInfo = adView.responseInfo
                // Missing response info yields an empty response id rather than skipping the log.
                val responseId = responseInfo?.let { AdResponses.getResponseId(it) } ?: ""
                AdRevenueManager.logPaidEvent(value, null, responseId, "admob", "banner", 2)
            }
            2 -> {
                // Reads the ad view from a Ref holder at call time, so a view assigned after this
                // listener was created is still seen; a null element logs with an empty id.
                val objectRef = callerFn as Ref.ObjectRef<*>
                val adView: BaseAdView? = objectRef.element as AdView?
                val responseInfo2 = adView?.responseInfo
                val responseId2 = responseInfo2?.let { AdResponses.getResponseId(it) } ?: ""
                AdRevenueManager.logPaidEvent(value, null, responseId2, "admob", "banner", 2)
            }
            3 -> {
                val ad = callerFn as NativeAd
                val responseInfo3 = ad.responseInfo
                val responseId3 = responseInfo3?.let { AdResponses.getResponseId(it) } ?: ""
                AdRevenueManager.logPaidEvent(value, null, responseId3, "admob", "native", 2)
            }
            5 -> {
                val ad2 = callerFn as AppOpenAd
                // The open and interstitial branches pass responseInfo straight through, without
                // the empty-id fallback the banner and native branches use.
                val responseInfo4: ResponseInfo = ad2.responseInfo
                AdRevenueManager.logPaidEvent(value, null, AdResponses.getResponseId(responseInfo4), "admob", "open", 2)
            }
            else -> {
                val ad3 = callerFn as InterstitialAd
                val responseInfo5: ResponseInfo = ad3.responseInfo
                AdRevenueManager.logPaidEvent(value, null, AdResponses.getResponseId(responseInfo5), "admob", "interstitial", 2)
            }
        }
    }

    /**
     * Kind 7 passes AppSetIdInfo to the static helper on AndroidPlatform; every other kind hands
     * the raw input to the PendingInit helper.
     */
    override fun onSuccess(input: Any?) {
        when (kind) {
            7 -> AndroidPlatform.b((callerFn as AndroidPlatform), (input as AppSetIdInfo))
            else -> com.inmobi.media.B1.a((callerFn as PendingInit), input)
        }
    }

    /**
     * Logs the reward amount, then passes the item and true to the callback.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val onRewardEarned = callerFn as RewardCallback
        val rewardItem2 = rewardItem
        LogExtensions.log("Rewarded: " + rewardItem2.amount)
        onRewardEarned.invoke(rewardItem2, true)
    }

    /**
     * Ignores the previous result and returns an already-completed task holding callerFn, so the
     * chain continues with a fixed value.
     */
    override fun then(o: Any?): Task<ResolvedValue> {
        val pending = o as PendingResult
        return Tasks.forResult(callerFn as ResolvedValue)
    }

    /**
     * Kind 10 forwards to the interstitial activity and any other kind to the MRAID handler, both
     * through static helpers.
     */
    override fun useCustomButtonUpdated() {
        when (kind) {
            10 -> ApsInterstitialActivity.a((callerFn as ApsInterstitialActivity))
            else -> ApsMraidHandler.e((callerFn as ApsMraidHandler))
        }
    }

    /**
     * Waits for a 3A result only when the input is true; false or null yields an already-completed
     * null future. The nanosecond timeout is converted to milliseconds, so 1_000_000_000 ns
     * becomes 1000 ms. The waiter's future is then wrapped in a TimedFuture that runs on the
     * flow's executor.
     */
    override fun apply(o: Any?): FutureResult {
        val bool = o as Boolean?
        val flow = callerFn as PreCaptureFlow
        return if (true == bool) {
            val seconds = flow.timeoutNanos
            val nv = ResultCheck(25)
            val toMillis = TimeUnit.NANOSECONDS.toMillis(seconds)
            val waiter = ResultWaiter(nv)
            val control = flow.cameraControl
            // The waiter is registered as a result listener before the future gets its listener.
            // TaskRunnable kind 29 runs on the control's executor once the waiter's future
            // completes.
            control.addResultListener(waiter)
            val e2 = TaskRunnable(29, control, waiter)
            val future = waiter.future
            future.delegate.addListener(e2, control.executor)
            FutureUtils.wrap(TimedFuture(future, flow.executor, toMillis, 4))
        } else {
            CompletedFutures.nullFuture
        }
    }

}
