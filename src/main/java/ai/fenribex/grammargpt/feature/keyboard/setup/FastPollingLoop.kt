package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Maximum wait before giving up (seconds * 1000). */
private const val MAX_POLL_TIME_MS = 120 * 1000

/** Interval between polling attempts (ms). */
private const val POLL_INTERVAL_MS = 300L

/**
 * Fast polling loop that runs for up to [MAX_POLL_TIME_MS] to detect when the keyboard has been
 * enabled. When detected, re-launch the keyboard setup on the main thread.
 */
internal suspend fun KeyboardSetupFragment.pollKeyboardSetup(
    application: MainApplication,
    fragment: KeyboardSetupFragment,
) {
    val startTime = System.currentTimeMillis()

    // Elapsed time comes from the wall clock. Slow checks still count toward the 120-second limit,
    // and a timeout returns without notice.
    while (System.currentTimeMillis() - startTime < MAX_POLL_TIME_MS) {
        val isEnabled = application.isKeyboardEnabled()
        if (isEnabled) {
            // Switch to main thread for UI operations
            withContext(Dispatchers.Main.immediate) {
                fragment.relaunchAfterKeyboardEnabled()
            }
            return
        }

        // At 300 ms per poll, the two-minute window allows about 400 checks.
        delay(POLL_INTERVAL_MS)
    }
}
