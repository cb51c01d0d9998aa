/*
 * Runnable that carries one of many deferred calls as an int kind plus four untyped slots (target,
 * first, second and third). run switches on kind, casts the slots to the types that case expects
 * and calls the matching routine. The constructor used and the kind must therefore agree with
 * those casts, or run throws ClassCastException. Several constructors fix the kind themselves, and
 * the others take it as a parameter. Most cases forward to a static helper, while audio release,
 * transport scheduling, future completion and surface cleanup carry their own logic.
 */
package unnamed;

import ai.fenribex.grammargpt.core.textrecognition.GraphicOverlay;
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionCallback;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.widget.ImageView;

import androidx.work.impl.WorkDatabase;

import com.amazon.aps.shared.util.APSNetworkManager;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.FormError;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DispatchTask2 implements Runnable {

    /**
     * Selects the branch in run. Kinds 0 to 28 have their own cases, and any other value takes the
     * default.
     */
    public final int kind;
    public final Object target;
    /**
     * The slots are untyped and each case of run casts them, so their meaning depends entirely on
     * kind.
     */
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * Note the parameter order: kind comes first with a String first slot, unlike the general
     * constructor below, which takes kind last.
     */
    public DispatchTask2(int kind, String first, Object target, Object second, Object third) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Target is the network manager, and the three strings are passed in first,
                // second, third order.
                APSNetworkManager.a((APSNetworkManager) target, (String) first, (String) second, (String) third);
                return;
            case 1:
                // Cases 1 and 2 both use a download listener but read it from different slots:
                // first here, second in case 2.
                BaseAdLoader$assetDownloadListener$1 downloadListener = (BaseAdLoader$assetDownloadListener$1) first;
                BaseAdLoader$assetDownloadListener$1.a((File) target, downloadListener, (DownloadRequest) second, (BaseAdLoader) third);
                return;
            case 2:
                BaseAdLoader$assetDownloadListener$1 errorListener = (BaseAdLoader$assetDownloadListener$1) second;
                BaseAdLoader$assetDownloadListener$1.c((DownloadRequest) target, (BaseAdLoader) first, errorListener, (AssetDownloadListener.DownloadError) third);
                return;
            case 3:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackWrapper) target).delegate).onCaptureCompleted((CameraCaptureSession) first, (CaptureRequest) second, (TotalCaptureResult) third);
                return;
            case 4:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackWrapper) target).delegate).onCaptureProgressed((CameraCaptureSession) first, (CaptureRequest) second, (CaptureResult) third);
                return;
            case 5:
                ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackWrapper) target).delegate).onCaptureFailed((CameraCaptureSession) first, (CaptureRequest) second, (CaptureFailure) third);
                return;
            case 6:
                AudioTrack audioTrack = (AudioTrack) target;
                ResultHorizontalListener resultHorizontalListener = (ResultHorizontalListener) first;
                Handler handler = (Handler) second;
                AudioTrackConfig audioTrackConfig = (AudioTrackConfig) third;
                try {
                    // Flush comes before release. The finally block does its bookkeeping even if
                    // either call throws.
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The listener is notified through the handler only when one was given and the
                    // handler's looper thread is still alive, so nothing is posted to a dead
                    // thread.
                    if (resultHorizontalListener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new TaskRunnable(16, resultHorizontalListener, audioTrackConfig));
                    }
                    synchronized (AudioOutput.releaseLock) {
                        // The shared pending-release counter is decremented under releaseLock. The
                        // release that brings it to zero shuts the shared executor down and clears
                        // the field. Example: with two releases pending, the first leaves 1, and
                        // the second leaves 0 and triggers the shutdown.
                        int remaining = AudioOutput.pendingReleaseCount - 1;
                        AudioOutput.pendingReleaseCount = remaining;
                        if (remaining == 0) {
                            AudioOutput.releaseExecutor.shutdown();
                            AudioOutput.releaseExecutor = null;
                        }
                    }
                }
                return;
            case 7:
                TransportContext transportContext = (TransportContext) first;
                // backendName is read before the try, so a null context throws outside the catch
                // and never reaches the callback.
                String backendName = transportContext.backendName;
                ScheduleCallback callback = (ScheduleCallback) second;
                TransportEvent event = (TransportEvent) third;
                EventScheduler fw = (EventScheduler) target;
                // getClass only forces a NullPointerException when target is null, before any work
                // is done.
                fw.getClass();
                Logger logger = EventScheduler.logger;
                try {
                    // Backends are looked up by the context's backend name. An unknown name is
                    // logged and reported to the callback as an IllegalArgumentException, and
                    // nothing is scheduled.
                    TransportBackend backend = fw.backendRegistry.get(backendName);
                    if (backend == null) {
                        String str = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(str);
                        callback.onScheduled(new IllegalArgumentException(str));
                        return;
                    }
                    ((SqlSyncGuard) fw.guard).runCriticalSection(new IndexedTask(fw, transportContext, ((DefaultTransportBackend) backend).decorate(event), 2));
                    callback.onScheduled(null);
                    return;
                } catch (Exception e) {
                    // Any exception from the lookup, the decoration or the critical section is
                    // logged and passed to the callback instead of propagating.
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onScheduled(e);
                    return;
                }
            case 8:
                DynamicRangeSpec dynamicRangeSpec = (DynamicRangeSpec) first;
                Map map = Collections.EMPTY_MAP;
                androidx.concurrent.futures.b completer = (androidx.concurrent.futures.b) third;
                ViewStateHolder viewStateHolder = (ViewStateHolder) target;
                viewStateHolder.getClass();
                try {
                    // Cases 8 and 9 submit the spec to the holder's delegate and then call a(null)
                    // on the third slot. A RuntimeException from submit goes to its b instead of
                    // escaping run.
                    viewStateHolder.delegate.submit(dynamicRangeSpec);
                    completer.a(null);
                    return;
                } catch (RuntimeException e) {
                    completer.b(e);
                    return;
                }
            case 9:
                DynamicRangeSpec dynamicRangeSpec2 = (DynamicRangeSpec) first;
                Map map2 = Collections.EMPTY_MAP;
                androidx.concurrent.futures.b completer2 = (androidx.concurrent.futures.b) third;
                PendingAnimationState pendingAnimationState = (PendingAnimationState) target;
                pendingAnimationState.getClass();
                try {
                    pendingAnimationState.delegate.submit(dynamicRangeSpec2);
                    completer2.a(null);
                    return;
                } catch (RuntimeException e) {
                    completer2.b(e);
                    return;
                }
            case 10:
                EventServiceImpl.b((EventServiceImpl) target, (String) first, (Map) second, (Map) third);
                return;
            case 11:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) first;
                Context context = (Context) second;
                WriteCallback writeCallback = (WriteCallback) third;
                FirestoreWriteHolder firestoreWriteHolder = (FirestoreWriteHolder) target;
                firestoreWriteHolder.getClass();
                try {
                    // Tasks.await blocks the running thread until the task finishes. An interrupt
                    // or a failed task is rethrown wrapped in RuntimeException.
                    firestoreWriteHolder.write(context, (WriteResult) Tasks.await(taskCompletionSource.getTask()), writeCallback);
                    return;
                } catch (InterruptedException | ExecutionException e) {
                    throw new RuntimeException(e);
                }
            case 12:
                ((AnalyzerHost) target).setAnalyzer((TimerScheduler) first, (Executor) second, (TextRecognitionCallback) third);
                return;
            case 13:
                ImageView imageView = (ImageView) second;
                Uri uri = (Uri) third;
                com.applovin.impl.sdk.k sdk = (com.applovin.impl.sdk.k) target;
                // The helper takes first, target, second and third in that order, matching the
                // kind-13 constructor.
                ImageViewUtils.d((String) first, sdk, imageView, uri);
                return;
            case 14:
                // Reads this.first, which is the same value as the local first.
                InMobiSdk.a((Context) target, (SdkInitializationListener) second, (String) this.first, (JSONObject) third);
                return;
            case 15:
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) target, (Activity) first, (Context) second, (com.applovin.impl.i) third);
                return;
            case 16:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) target, (String) first, (String) second, (Activity) third);
                return;
            case 17:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) target, (MediaSourceEventListener) first, (MediaSource.MediaPeriodId) second, (MediaLoadData) third);
                return;
            case 18:
                MediationServiceImpl.e((MediationServiceImpl) target, (com.applovin.impl.z2) first, (Long) second, (MaxAdListener) third);
                return;
            case 19:
                MintegralMediationAdapter.a((MintegralMediationAdapter) target, (Map) first, (Context) second, (InitializationCompleteCallback) third);
                return;
            case 20:
                // Every scheduler in the target list first cancels the work spec id taken from
                // first. The same list then goes to WorkSchedulers.schedule with the config and
                // the database, so cancellation always comes before rescheduling.
                Iterator it = ((List) target).iterator();
                while (it.hasNext()) {
                    ((WorkScheduler) it.next()).cancel(((WorkGenerationalId) first).workSpecId);
                }
                WorkSchedulers.schedule((WorkManagerConfig) second, (WorkDatabase) third, (List) target);
                return;
            case 21:
                // The processor's active flag is read when the task runs, not when it was created.
                boolean active = ((TextRecognitionProcessor) third).active;
                GraphicOverlay graphicOverlay = (GraphicOverlay) first;
                RecognizedText recognizedText = (RecognizedText) second;
                // The new graphic is built on the overlay in first but added to the overlay in
                // target.
                TextGraphic textGraphic = new TextGraphic(graphicOverlay, recognizedText, active);
                ((GraphicOverlay) target).addGraphic(textGraphic);
                return;
            case 22:
                TexturePreview texturePreview = (TexturePreview) target;
                texturePreview.getClass();
                GeneralUtil.logDebug("TextureViewImpl");
                // Any pending task is completed and cleared before the surface is released.
                IndexedTask hq = texturePreview.pendingTask;
                if (hq != null) {
                    hq.complete();
                    texturePreview.pendingTask = null;
                }
                ((Surface) first).release();
                // The session and completer fields are cleared only if they still hold the same
                // instances this task captured (compared by identity), so a newer session set in
                // the meantime is left intact.
                if (texturePreview.activeSession == ((SurfaceSession) second)) {
                    texturePreview.activeSession = null;
                }
                if (texturePreview.activeCompleter == ((SurfaceCompleter) third)) {
                    texturePreview.activeCompleter = null;
                    return;
                }
                return;
            case 23:
                // The helper receives third before second.
                ViewOnClickListener.a((JSONObject) target, (String) first, (ViewOnClickListener) third, (String) second);
                return;
            case 24:
                // Second is passed before first here.
                VungleInitializer.a((VungleInitializer) target, (Context) second, (String) first, (LazyValue) third);
                return;
            case 25:
                com.applovin.impl.privacy.cmp.a cmpFlow = (com.applovin.impl.privacy.cmp.a) target;
                FormError formError = (FormError) first;
                com.applovin.impl.k0 completion = (com.applovin.impl.k0) second;
                // The helper takes second, third, target and first in that order.
                com.applovin.impl.privacy.cmp.a.d(completion, (com.applovin.impl.privacy.cmp.a.a_2) third, cmpFlow, formError);
                return;
            case 26:
                com.applovin.impl.sdk.c.b((com.applovin.impl.sdk.c) target, (File) first, (com.applovin.impl.sdk.c.c_2) second, (com.applovin.impl.sdk.c.a) third);
                return;
            case 27:
                com.applovin.impl.d2.a((com.applovin.impl.d2) target, (String) first, (com.applovin.impl.c2) second, (JSONObject) third);
                return;
            case 28:
                // Arguments reach the helper as second, third and first, matching the kind-28
                // constructor.
                com.applovin.impl.e1.c((com.applovin.impl.e1) target, (com.applovin.impl.adview.a) second, (Activity) third, (String) first);
                return;
            // Handles kind 29 and every other value outside 0 to 28.
            default:
                com.applovin.impl.mediation.h.h((com.applovin.impl.mediation.h) target, (MaxAdapterResponseParameters) first, (MaxAdFormat) second, (Activity) third);
                return;
        }
    }

    /**
     * Fixes kind 8. The completer goes in third, which is where run reads it.
     */
    public DispatchTask2(ViewStateHolder viewStateHolder, DynamicRangeSpec dynamicRangeSpec, androidx.concurrent.futures.b completer) {
        this.kind = 8;
        Map map = Collections.EMPTY_MAP;
        this.target = viewStateHolder;
        this.first = dynamicRangeSpec;
        this.second = map;
        this.third = completer;
    }

    /**
     * Same layout as the kind-8 constructor, but it fixes kind 9.
     */
    public DispatchTask2(PendingAnimationState pendingAnimationState, DynamicRangeSpec dynamicRangeSpec, androidx.concurrent.futures.b completer) {
        this.kind = 9;
        Map map = Collections.EMPTY_MAP;
        this.target = pendingAnimationState;
        this.first = dynamicRangeSpec;
        this.second = map;
        this.third = completer;
    }

    /**
     * Fixes kind 28 and keeps each argument in the slot named like its parameter.
     */
    public DispatchTask2(com.applovin.impl.e1 target, com.applovin.impl.adview.a second, Activity third, String first) {
        this.kind = 28;
        this.target = target;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    /**
     * General constructor with kind last. Callers must pick slots that match the casts run applies
     * for that kind.
     */
    public DispatchTask2(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 13.
     */
    public DispatchTask2(String first, com.applovin.impl.sdk.k target, ImageView second, Uri third) {
        this.kind = 13;
        this.first = first;
        this.target = target;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 23, with the String in first and the listener in third.
     */
    public DispatchTask2(JSONObject target, String first, ViewOnClickListener third, String second) {
        this.kind = 23;
        this.target = target;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
