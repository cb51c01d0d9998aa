/*
 * Kind 0 hands out the stored next job id and advances the counter; other kinds delegate to
 * LottieAnimationView.e.
 */
package unnamed

import com.airbnb.lottie.LottieAnimationView

import java.util.concurrent.Callable

class JobIdCallable(val owner: Any, val maxId: Int, val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val host = owner as JobSchedulerHost
                val database = host.database
                var jobId = 0
                val nextJobId = database.preferenceDao().getLongValue("next_job_scheduler_id")?.toInt() ?: 0
                // Advance with wrap-around: Int.MAX_VALUE is followed by 0, so the increment never
                // overflows.
                val storedId = if (nextJobId == Int.MAX_VALUE) 0 else nextJobId + 1
                database.preferenceDao().insertPreference(LongPreference("next_job_scheduler_id", storedId.toLong()))
                // Example: stored 5 with maxId 10 returns 5 and leaves 6; stored 11 returns 0 and
                // resets the counter to 1.
                if (nextJobId >= 0 && nextJobId <= maxId) {
                    jobId = nextJobId
                } else {
                    // out of range - restart the cycle
                    host.database.preferenceDao().insertPreference(LongPreference("next_job_scheduler_id", 1L))
                }
                return jobId
            }
            else -> return LottieAnimationView.e(owner as LottieAnimationView, maxId)
        }
    }
}
