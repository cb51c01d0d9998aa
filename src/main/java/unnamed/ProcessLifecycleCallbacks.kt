/*
 * Activity callbacks that feed AppLifecycleOwner's counters. Each new activity gets its own
 * PostActivityCallbacks. Pauses count startedCounter down and schedule the delayed pause runnable,
 * and stops count resumedCounter down and may send ON_STOP.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle

class ProcessLifecycleCallbacks(
  private val owner: AppLifecycleOwner,
) : ActivityLifecycleCallbacksAdapter() {
  public override fun onActivityPreCreated(
    activity: Activity,
    savedInstanceState: Bundle?,
  ) {
    registerActivityLifecycleCallbacks(activity, PostActivityCallbacks(owner))
  }

  public override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    if (Build.VERSION.SDK_INT < 29) {
      // Below API 29 the owner's listener is handed to the report fragment
      val fragment = activity.fragmentManager
          .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") as ReportFragment
      fragment.processListener = owner.initializationListener
    }
  }

  public override fun onActivityPaused(activity: Activity) {
	// Only the step to zero posts the runnable, 700 ms later; with two activities, the first pause
	// leaves 1 and posts nothing.
	if (--owner.startedCounter == 0) {
      owner.handler!!.postDelayed(owner.delayedPauseRunnable, 700L)
	}
  }

  public override fun onActivityStopped(activity: Activity) {
    // ON_STOP goes out only when the count hits zero and pauseSent is already set, and stopSent
    // then lets the next first post-start send ON_START.
    if (--owner.resumedCounter == 0 && owner.pauseSent) {
      owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
      owner.stopSent = true
    }
  }
}
