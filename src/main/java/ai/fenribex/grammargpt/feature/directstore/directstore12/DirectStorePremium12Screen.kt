/*
 * A suspend helper that keeps advancing a pager until its coroutine is cancelled, and records user
 * interaction in a shared flag.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore12

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// Stops right away while the user interacts; otherwise advances the pager every three seconds.
private suspend inline fun autoScrollPager(
    pagerState: PagerState,
    interacting: State<Boolean>,
    scrolled: MutableState<Boolean>,
) {
    if (interacting.value) {
        scrolled.value = true
        return
    }
    // Once an interaction has been recorded, the first advance waits 5 s instead of 3 s, and every
    // later advance waits 3 s.
    val delayValue = if (scrolled.value) 5_000L else 3_000L
    delay(delayValue)
    while (true) {
        val next = (pagerState.currentPage + 1)
        pagerState.animateScrollToPage(next)
        delay(3_000L)
    }
}
