/*
 * Waits 1.5 seconds, then tries to auto-open the keyboard; cancelling the coroutine during the
 * wait skips the attempt.
 */
package ai.fenribex.grammargpt.feature.home

import kotlinx.coroutines.delay

internal suspend fun FeatureHomeFragment.scheduleAutoOpenKeyboard() {
    delay(1500)
    tryAutoOpenKeyboard()
}
