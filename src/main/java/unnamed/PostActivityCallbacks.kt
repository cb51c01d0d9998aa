/*
 * Per-activity callbacks that update the shared AppLifecycleOwner. A post-resume calls
 * activityStarted, and a post-start raises resumedCounter, sending ON_START and clearing stopSent
 * when the count reaches one after a stop.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.Lifecycle

class PostActivityCallbacks(
    private val owner: AppLifecycleOwner,
) : ActivityLifecycleCallbacksAdapter() {
    override fun onActivityPostResumed(activity: Activity) {
        this.owner.activityStarted()
    }

    override fun onActivityPostStarted(activity: Activity) {
	    this.owner.resumedCounter++
	    if (this.owner.resumedCounter == 1 && this.owner.stopSent) {
            this.owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            this.owner.stopSent = false
        }
    }
}
