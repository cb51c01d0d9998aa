/*
 * Logs the completion analytics event, then on the main thread returns RESULT_OK and closes
 * Onboarding9Activity, but only if it is not already finishing or destroyed.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding9

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.AnalyticsEvent

internal suspend fun Onboarding9Activity.finishOnboarding() {
    // Track analytics
    try {
        // Any Exception from tracking is swallowed, so a failed event cannot stop the finish.
        Analytics.trackEvent(AnalyticsEvent("complete_onboarding", emptyMap()))
    } catch (e: Exception) {
    }

    // Ensure activity still exists before finishing
    withContext(Dispatchers.Main) {
        if (!this@finishOnboarding.isFinishing && !this@finishOnboarding.isDestroyed) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
