package unnamed

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Launches the review flow once Play hands over its review info, then runs onNext; without the
 * info (or if launching fails) onNext runs at once.
 */
class ReviewCompleteListener(
    val reviewManager: ReviewManager,
    val activity: Activity,
    val onNext: () -> Any?,
    val code: Int,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (!task.isSuccessful) {
            onNext()
            return
        }
        try {
            reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener { onNext() }
        } catch (_: Exception) {
            onNext()
        }
    }
}
