/*
 * Runs one of many unrelated actions, chosen by caseId, against a single untyped target, so one
 * class can be passed wherever a Runnable is taken. Each branch casts target to the type it needs
 * and calls one method or a short sequence. A caseId paired with the wrong target type fails with
 * ClassCastException only when run, not when built. The longest branch checks and starts a
 * constraint-tracking worker. Along the way it registers another SwitchRunnable2 with case 6 for
 * the job it creates.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.CustomFullScreenNativeAds
import ai.fenribex.grammargpt.databinding.ActivityDirectStore101Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStore102FullPlansBinding
import ai.fenribex.grammargpt.databinding.ActivityDirectStore103Binding
import ai.fenribex.grammargpt.databinding.ActivityDirectStoreB2s01FullPlansBinding
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.amazon.device.ads.DTBInterstitialActivity
import com.amazon.device.ads.DTBMetricsConfiguration
import com.amazon.device.ads.DTBMetricsProcessor
import com.facebook.appevents.codeless.CodelessMatcher
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.ui.DefaultTimeBar
import java.util.ArrayList
import java.util.logging.Level
import kotlin.jvm.internal.Ref

/**
 * caseId and target are fixed at construction, so the same instance repeats the same action each
 * time run is called.
 */
class SwitchRunnable2(val target: Any, val caseId: Int) : Runnable {

    override fun run() {
        when (caseId) {
            0 -> (target as DeferredUpdater).applyUpdate(true)

            1 -> {
                val closeable = target as AutoCloseable
                try {
                    // A failing close is logged, not rethrown, so whoever runs this Runnable never
                    // sees the exception.
                    ResourceUtils.close(closeable)
                } catch (e: Exception) {
                    if (e is InterruptedException) {
                        // Catching InterruptedException clears the thread's interrupt status, so
                        // it is set again for code further up the thread.
                        Thread.currentThread().interrupt()
                    }
                    com.google.common.util.concurrent.d.a.a().log(Level.WARNING, "thrown by close()", e)
                }
            }

            2 -> CodelessMatcher.a(target as CodelessMatcher)

            3 -> {
                val holder = target as PendingRunnableHolder
                val pending = holder.pendingRunnable
                if (pending != null) {
                    pending.run()
                    // Cleared only after run returns, so a second dispatch does nothing; if run
                    // throws, the runnable stays in place.
                    holder.pendingRunnable = null
                }
            }

            4 -> ScheduledTaskHost.runTask(target as ScheduledTaskHost)

            5 -> {
                val constraintTrackingWorker = target as ConstraintTrackingWorker
                // Nothing is done when the state is already CancelledState.
                if (constraintTrackingWorker.d.a_3 !is CancelledState) {
                    val str = constraintTrackingWorker.inputData
                        .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    WorkLogger.get()
                    // A missing or empty class name ends in FailureResult at the else branch
                    // below.
                    if (str != null && str.length != 0) {
                        constraintTrackingWorker.e =
                            constraintTrackingWorker.workerFactory.a(
                                constraintTrackingWorker.applicationContext,
                                str,
                                constraintTrackingWorker.a
                            )
                        // The factory returned no delegate worker, so the work fails.
                        if (constraintTrackingWorker.e == null) {
                            constraintTrackingWorker.d.i(FailureResult())
                        } else {
                            val workManager = WorkManagerRuntime.getInstance(constraintTrackingWorker.applicationContext)
                            val workSpecDao = workManager.workDatabase.workSpecDao()
                            val workSpec = workSpecDao.getWorkSpec(constraintTrackingWorker.id.toString())
                            // Without a stored work spec there are no constraints to check, so the
                            // work fails.
                            if (workSpec == null) {
                                constraintTrackingWorker.d.i(FailureResult())
                            } else {
                                val trackers = workManager.trackers
                                val constraintsTracker = androidx.work.impl.constraints.a(trackers)
                                val dispatcher = workManager.workTaskExecutor.taskCoroutineDispatcher
                                val job = androidx.work.impl.constraints.b.a(
                                    constraintsTracker,
                                    workSpec,
                                    dispatcher,
                                    constraintTrackingWorker
                                )
                                // A SwitchRunnable2 with case 6 is attached as a listener for the
                                // tracking job, so that job gets its case-6 call as well.
                                constraintTrackingWorker.d.addListener(SwitchRunnable2(job, 6), SwitchExecutor(6))
                                // If constraints hold now, the delegate starts; otherwise the
                                // result is RetryResult.
                                if (constraintsTracker.a(workSpec)) {
                                    try {
                                        val delegate = constraintTrackingWorker.e!!
                                        val startWork = delegate.startWork()
                                        // The delegate's outcome is handed on by TaskRunnable case
                                        // 6 on the worker's background executor.
                                        startWork.addListener(
                                            TaskRunnable(6, constraintTrackingWorker, startWork),
                                            constraintTrackingWorker.backgroundExecutor
                                        )
                                    } catch (th: Throwable) {
                                        // Under the lock on b, the flag c decides between
                                        // RetryResult and FailureResult when starting the delegate
                                        // throws.
                                        synchronized(constraintTrackingWorker.b) {
                                            if (constraintTrackingWorker.c) {
                                                constraintTrackingWorker.d.i(RetryResult())
                                            } else {
                                                constraintTrackingWorker.d.i(FailureResult())
                                            }
                                        }
                                    }
                                } else {
                                    constraintTrackingWorker.d.i(RetryResult())
                                }
                            }
                        }
                    } else {
                        constraintTrackingWorker.d.i(FailureResult())
                    }
                }
            }

            6 -> {
                val job: kotlinx.coroutines.c = target as CancellableJob
                // Calls b with null on the CancellableJob from case 5.
                job.b(null)
            }

            7 -> {
                val coroutineWorker = target as CoroutineWorker
                // Acts only when the state is CancelledState.
                if (coroutineWorker.b_3.a_3 is CancelledState) {
                    coroutineWorker.a_3.b(null)
                }
            }

            8 -> {
                val ads = target as CustomFullScreenNativeAds
                // Runs only while the ad view is attached, so a callback that arrives after it
                // leaves the window does not touch its views.
                if (ads.isAttachedToWindow) {
                    val icClose: AppCompatImageView = ads.binding.icClose
                    ViewUtils.show(icClose)
                }
            }

            9 -> DTBInterstitialActivity.a(target as DTBInterstitialActivity)
            10 -> DTBMetricsConfiguration.a(target as DTBMetricsConfiguration)
            11 -> DTBMetricsProcessor.b(target as DTBMetricsProcessor)
            12 -> DefaultAnalyticsCollector.h0(target as DefaultAnalyticsCollector)
            13 -> {
                val collector = target as PlaybackAnalyticsCollector
                collector.sendEvent(
                    collector.currentEventTime(),
                    1028,
                    ListenerEvent(29))
                // The event is sent first, so listeners still receive it before they are released.
                collector.listeners.release()
            }

            14 -> {
                val monitor = target as PlaybackMonitor
                // Raise the flag once five minutes have accumulated, then start counting again
                if (monitor.elapsedMs >= 300000L) {
                    (monitor.stateHolder.value as SessionState).thresholdReached = true
                    monitor.elapsedMs = 0L
                }
            }

            15 -> {
                val ref = target as Ref.ObjectRef<(() -> Unit)?>
                // element is read when run executes, so it sees any lambda assigned after this
                // Runnable was built; null does nothing.
                ref.element?.invoke()
            }

            // INVISIBLE hides the views but keeps their layout space, unlike GONE.
            16 -> FragmentTransitionUtils.setViewsVisibility(View.INVISIBLE, target as ArrayList<View>)

            17 -> {
                val controller = target as androidx.fragment.app.g
                androidx.fragment.app.z.M(2)
                // Each entry in c must be an EffectEntry; each entry's effect gets onCommit with
                // the controller.
                for (committedEffect in controller.c) (committedEffect as EffectEntry).effect.onCommit(controller)
            }

            18 -> (target as CloseableHandle).close()

            19 -> {
                val viewStateHolder = target as ViewStateHolder
                // The flag is set before update so that update sees a pending change.
                viewStateHolder.pendingUpdate = true
                viewStateHolder.update()
            }

            20 -> DefaultTimeBar.b(target as DefaultTimeBar)
            21 -> (target as androidx.media3.ui.DefaultTimeBar).d(false)
            22 -> {
                val chain = target as TaskChain
                val owner = chain.owner
                val task = owner.taskSource.fetch()
                val successContinuation = CallbackDispatcher2(owner, 8)
                // The continuation runs on the owner's executor only if the fetch succeeds.
                val successTask = task.onSuccessTask(owner.executor, successContinuation)
                val failureListener = CallbackDispatcher2(chain, 9)
                // The failure listener goes on the task returned by onSuccessTask, not on the
                // fetched task, and runs on the chain's callback executor.
                successTask.addOnFailureListener(chain.callbackExecutor, failureListener)
            }

            23 -> (target as CancellableOperation).cancel(true)
            24 -> (target as ActivityDirectStore102FullPlansBinding).lensBlurView.c()
            25 -> (target as ActivityDirectStoreB2s01FullPlansBinding).lensBlurView.c()
            26 -> (target as ActivityDirectStore101Binding).lensBlurView.c()
            // Reaches the same blur view through the activity's view binding instead of a binding
            // passed in.
            27 -> ((target as DirectStorePremium101Activity).getViewBinding() as ActivityDirectStore101Binding).lensBlurView.c()
            28 -> (target as ActivityDirectStore103Binding).lensBlurView.c()

            else -> DownloadHelper.g(target as DownloadHelper)
        }
    }
}
