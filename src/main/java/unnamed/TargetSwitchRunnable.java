/*
 * Multiplexes many small deferred jobs through one Runnable type. Kind selects a case in run,
 * which casts target to the type that case expects and performs a single action on it, so a
 * mismatched kind and target pair fails with ClassCastException when run. The two-argument
 * constructor sets kind and target directly, while the loader constructor fixes kind at 10. Most
 * cases delegate to a static helper or a method of the target; a few read or update fields of the
 * target in a set order, and kind 4 schedules a fresh instance of itself.
 */
package unnamed;

import ai.fenribex.grammargpt.MainActivity;
import ai.fenribex.grammargpt.core.ui.view.AIBorderView;
import ai.fenribex.grammargpt.core.ui.view.BlurBackdropView;
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseResultV2Binding;
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2;
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10Activity;
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment;
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView;
import ai.fenribex.grammargpt.feature.paraphrase.view.ParaphraseHorizontalViewV2;
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.util.AsyncQueue;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.vungle.ads.internal.omsdk.OMInjector;

import java.io.InputStream;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import okio.Source;

// Runs one of several deferred actions on the target, chosen by kind.
public final class TargetSwitchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * The string is not stored; this instance always runs case 10 on the loader.
     */
    public TargetSwitchRunnable(MediaPlayerLoader loader, String s) {
        kind = 10;
        this.target = loader;
    }

    @Override
    public final void run() {
        // flag stays true and is read only by the assertion in case 18.
        boolean flag = true;
        Object obj = target;
        switch (kind) {
            case 0:
                LottieCompositionFactory.m((JsonReader)obj);
                return;

            case 1:
                LottieCompositionFactory.a((Source)obj);
                return;

            case 2:
                LottieCompositionFactory.r((InputStream)obj);
                return;

            case 3:
                LottieTask.a((LottieTask)obj);
                return;

            case 4: {
                GarbageCollectionTask garbagecollectiontask = (GarbageCollectionTask)obj;
                final CoreStore core = (CoreStore)garbagecollectiontask.core;
                final CollectTask task = new CollectTask(10, core, (GarbageCollectionPolicy)garbagecollectiontask.policy);
                // The collect task is queued on the core runner under the label Collect garbage
                // before the run is marked done and the next run is scheduled.
                final CollectFuture future = (CollectFuture)core.runner.runTask("Collect garbage", task);
                garbagecollectiontask.hasRun = true;
                final long l = GarbageCollectionPolicy.COLLECTION_DELAY;
                final AsyncQueue.TimerId garbage_collection = AsyncQueue.TimerId.GARBAGE_COLLECTION;
                // A new kind 4 runnable over the same task goes on the garbage collection timer
                // after COLLECTION_DELAY, so each run queues the next and collection repeats.
                final TargetSwitchRunnable runnable = new TargetSwitchRunnable(garbagecollectiontask, 4);
                ((TimerScheduler)garbagecollectiontask.scheduler).scheduleAfterDelay(garbage_collection, l, runnable);
                return;
            }

            case 5: {
                int i = MainActivity.SCREEN_ID;
                MainActivity activity = (MainActivity)obj;
                // Skips finish when the activity is already finishing or destroyed, so a late run
                // does not finish it a second time.
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    activity.finish();
                }
                return;
            }

            case 6:
                MaxAdPlacer.c((MaxAdPlacer)obj);
                return;

            case 7:
                MaxFullscreenAdImpl.m((MaxFullscreenAdImpl)obj);
                return;

            case 8:
                MaxFullscreenAdImpl.b.c((MaxFullscreenAdImpl.b)obj);
                return;

            case 9:
                MaxNativeAdView.c((MaxNativeAdView)obj);
                return;

            case 10: {
                MediaPlayerLoader loader = (MediaPlayerLoader)obj;
                // Only onError is used; when it is set it is called with null, and a missing
                // callback makes this case do nothing.
                Object tag = loader.tag;
                Function1 onError = (Function1)loader.onError;
                if (onError != null)
                {
                    onError.invoke(null);
                }
                return;
            }

            case 11:
                MessagingServiceImpl.d((CommunicatorMessageImpl)obj);
                return;

            // Only requests a new layout pass; measuring happens on a later layout traversal.
            case 12:
                ((CustomMimicStyleView)obj).requestLayout();
                return;

            case 13:
                MoreOfferContainerView.b((MoreOfferContainerView)obj);
                return;

            case 14:
                ((BlurLockController)obj).setLocked(true);
                return;

            case 15:
                com.inmobi.media.O8.a((com.inmobi.media.S5)obj);
                return;

            case 16:
                OMInjector.a((OMInjector)obj);
                return;

            case 17: {
                int i = Onboarding10Activity.FIRST_PAGE_INDEX;
                ((Onboarding10Activity)obj).alignCurrentPageView();
                return;
            }

            case 18: {
                OnlineStateMonitor monitor = (OnlineStateMonitor)obj;
                // The pending timer reference is cleared first, since this run is that timer
                // firing.
                monitor.offlineTimer = null;
                // The check passes only while the state is still UNKNOWN; any other state means,
                // per the message, the timer should already have been canceled.
                AssertUtil.check((OnlineState)monitor.state != OnlineState.UNKNOWN ? false : flag,
                        "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                monitor.logOfflineWarning("Backend didn't respond within 10 seconds\n");
                monitor.setState(OnlineState.OFFLINE);
                return;
            }

            case 19:
                ParaphraseHorizontalViewV2.refreshSelection((ParaphraseHorizontalViewV2)obj);
                return;

            case 20: {
                int i = ParaphraseKeyboardV2.VIEW_ID;
                LayoutKeyboardParaphraseResultV2Binding binding = ((ParaphraseKeyboardV2)obj).getBinding();
                // The binding can be null; then no border animation starts.
                if (binding != null)
                {
                    AIBorderView.animateBorder(binding.borderView);
                }
                return;
            }

            case 21: {
                int i = ParaphraseLockOverlayView.VIEW_ID;
                ParaphraseLockOverlayView paraphraselockoverlayview = (ParaphraseLockOverlayView)obj;
                // 8 is View.GONE, so the overlay is hidden, then its blurred bitmap is recycled
                // and cleared and the backdrop invalidated so it redraws without it.
                paraphraselockoverlayview.setVisibility(8);
                BlurBackdropView backdrop = paraphraselockoverlayview.binding.blurBackdrop;
                Bitmap bitmap = backdrop.blurredBitmap;
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
                backdrop.blurredBitmap = null;
                backdrop.invalidate();
                return;
            }

            case 22:
                ((CounterHolder)obj).count--;
                return;

            case 23: {
                float[] values = PlayerControlView.z0;
                ((PlayerControlView)obj).o();
                return;
            }

            case 24:
                ((PlayerView)obj).invalidate();
                return;

            case 25: {
                AppCompatTextView textView = (AppCompatTextView)obj;
                float f;
                // Text of two or more lines gets size 18 and single-line text 20; unit 2 is
                // TypedValue.COMPLEX_UNIT_SP, so these are scaled pixels.
                if (textView.getLineCount() >= 2)
                {
                    f = 18F;
                } else
                {
                    f = 20F;
                }
                textView.setTextSize(2, f);
                return;
            }

            case 26:
                ((androidx.camera.core.c)obj).o();
                return;

            case 27: {
                AppLifecycleOwner owner = (AppLifecycleOwner)obj;
                int resumed = owner.resumedCount;
                EventRegistry registry = owner.registry;
                // With no resumed components left, ON_PAUSE is dispatched and pauseSent recorded;
                // that flag then gates the stop below.
                if (resumed == 0)
                {
                    owner.pauseSent = true;
                    registry.dispatch(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP goes out only when the started count is zero and a pause was sent, so
                // stop never precedes pause; e.g. resumed 0 and started 0 sends ON_PAUSE then
                // ON_STOP in one run.
                if (owner.startedCount == 0 && owner.pauseSent)
                {
                    registry.dispatch(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            }

            case 28: {
                NestedScrollView scrollView = (NestedScrollView)obj;
                // Direction 1 checks for room to scroll down; at the bottom nothing is called.
                if (scrollView.canScrollVertically(1))
                {
                    scrollView.l(130);
                }
                return;
            }

            default: {
                // Any kind not listed above, e.g. 29 or -1, lands here and updates the fragment's
                // delegate when one exists.
                RephraseController controller = ((RephraseFragment)obj).getOrCreateDelegate();
                if (controller != null)
                {
                    controller.update();
                }
                return;
            }
        }
    }

    public TargetSwitchRunnable(Object obj, int i) {
        kind = i;
        target = obj;
    }
}
