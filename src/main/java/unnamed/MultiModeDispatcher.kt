/*
 * A single class that implements many one-method listener, factory and provider interfaces, and
 * the constructor's mode picks which behaviour a shared method runs. A caller builds an instance
 * with a fixed mode and passes it on as whichever interface it needs; mode is a val, so it never
 * changes after construction. Every method that branches on mode has an else arm, so any unlisted
 * mode quietly takes the default behaviour instead of failing. Several methods ignore mode and
 * only forward to a library call.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium103Activity
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01TrialActivity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.media3.exoplayer.ExoTimeoutException

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import com.vungle.ads.internal.util.FileUtility

import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.concurrent.ScheduledExecutorService

/**
 * Instances hold no state beyond mode, so one instance can be reused for repeated calls of the
 * same kind.
 */
class MultiModeDispatcher(@JvmField val mode: Int) :
    vi1,
    TrackSelector.InvalidationListener,
    DrmSessionManager.DrmSessionReference,
    U90,
    xG,
    Bundleable.Creator<Bundleable>,
    kt0,
    ListenerSet.Event<Any?>,
    AY0,
    Continuation<Any?, Any?>,
    FileUtility.ObjectInputStreamProvider, aW0 {

    /**
     * Sends one event to the given listener; the cast throws if session is null or not the type
     * the chosen mode expects.
     */
    override fun invoke(session: Any?) {
        when (mode) {
            19 -> {
                (session as Player.Listener).onSeekProcessed()
            }
            // Builds a playback error from a timeout exception and reports it to the listener
            // instead of a normal callback.
            20 -> {
                (session as Xs1).onPlayerError(
                    androidx.media3.exoplayer.ExoPlaybackException(
                        2,
                        ExoTimeoutException("Player release timed out."),
                        1003
                    )
                )
            }

            21 -> (session as Player.Listener).onRenderedFirstFrame()
            else -> (session as Xs1).onRenderedFirstFrame()

        }
    }

    /**
     * Every mode runs the same steps: it writes one inset value as the view's bottom padding and
     * returns the insets object unchanged for further handling.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: jk2
    ): jk2 {
        when (mode) {
            0 -> {
                v.setPaddingWithType(insets.a.g(2).d)
                return insets
            }
            1 -> {
                v.setPaddingWithType(insets.a.g(2).d)
                return insets
            }
            2 -> {
                v.setPaddingWithType(insets.a.g(2).d)
                return insets
            }
            3 -> {
                v.setPaddingWithType(insets.a.g(2).d)
                return insets
            }
            4 -> {
                v.setPaddingWithType(insets.a.g(2).d)
                return insets
            }
            else -> {
                v.setPaddingWithType(insets.a.g(2).d)
                return insets
            }
        }
    }

    /**
     * The container argument is not read; mode 13 maps to field c and mode 14 to field b, so the
     * field letters do not follow the mode order.
     */
    override fun k(container: x71?): Any {
        return when (mode) {
            12 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            13 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            14 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> UiExecutor.INSTANCE
        }
    }

    /**
     * Modes 23 and 24 return a fixed number without looking at the task; any other mode turns the
     * finished task into a new Task.
     */
    override fun then(task: Task<Any?>): Any {
        when (mode) {
            23 -> {
                return 403
            }
            24 -> {
                return -1
            }
            else -> {
                // Check if it is successful or not
                return if (task.isSuccessful) {
                    // Only the a field of the result is passed on, so the new task completes with
                    // that value rather than the whole result object.
                    val result = task.result as TU
                    Tasks.forResult(result.a)
                } else if (task.isCanceled) {
                    // A cancelled task is not successful and has no exception, so it is passed
                    // on as cancelled.
                    Tasks.forCanceled<Any?>()
                } else {
                    // A task that is neither successful nor cancelled has failed, so its exception
                    // is passed on.
                    Tasks.forException<Any?>(task.exception!!)
                }
            }
        }
    }

    /**
     * Mode 17 wraps a Clock in an analytics collector; every other mode wraps obj in RU, and a
     * wrong argument type throws ClassCastException.
     */
    override fun apply_2(obj: Any?): Any {
        return when (mode) {
            17 -> {
                DefaultAnalyticsCollector(obj as Clock)
            }
            else -> {
                RU(obj as l02)
            }
        }
    }

    /**
     * This method and the two after it ignore mode; b returns its input unchanged, for example
     * 0.5f gives 0.5f.
     */
    override fun onTrackSelectionsInvalidated() {
        DownloadHelper.d()
    }

    override fun release() {
        DrmSessionManager.DrmSessionReference.a()
    }

    override fun b(f: Float): Float {
        return f
    }


    /**
     * Keeps the left, top and right padding and replaces only the bottom value.
     */
    private fun View.setPaddingWithType(paddingBottom: Int) {
        // Apply the bottom inset as padding
        this.setPadding(
            this.paddingLeft,
            this.paddingTop,
            this.paddingRight,
            paddingBottom // Set the bottom inset as padding
        )
    }

    /**
     * Modes 27 and 28 return the target or minimum SDK level as text; any other mode returns a
     * device type label.
     */
    override fun c(context: Context): String? {

        when (mode) {
            27 -> {
                return context.applicationInfo?.targetSdkVersion?.toString() ?: ""
            }
            28 -> {
                return context.applicationInfo?.minSdkVersion?.toString() ?: ""
            }
            else -> {
                val sdkInt = Build.VERSION.SDK_INT
                // The checks run in order and the first match wins, so a device that reports both
                // the television and watch features gets "tv".
                if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                    return "tv"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                    return "watch"
                } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    return "auto"
                } else if (sdkInt >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature(
                        "android.hardware.type.embedded"
                    )
                ) {
                    return "embedded"
                }
                // An empty string means no listed device type matched.
                return ""
            }
        }
    }

    /**
     * Restores a playback exception from a Bundle for any mode.
     */
    override fun fromBundle(bundle: Bundle): Bundleable = ExoPlaybackException.a(bundle)

    /**
     * Hands the stream to FileUtility and lets any IOException from it reach the caller.
     */
    @Throws(IOException::class)
    override fun provideObjectInputStream(`in`: InputStream): ObjectInputStream {
        return FileUtility.a(`in`);
    }

}
