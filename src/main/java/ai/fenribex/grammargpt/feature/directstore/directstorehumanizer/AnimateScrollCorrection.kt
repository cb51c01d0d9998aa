/*
 * Animates a single scroll correction of a lazy carousel after its measured offset changes. It
 * waits briefly before reading the list state, then launches a linear 1200 ms scroll in the given
 * scope. The shared scrollRunning flag is raised before launching, so calls that overlap return
 * early.
 */
package ai.fenribex.grammargpt.feature.directstore.directstorehumanizer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Scrolls the carousel by the measured offset change, less the threshold, unless a scroll is already running.
internal suspend fun animateScrollCorrection(
    offsetThreshold: Int,
    carouselListState: LazyListState,
    scope: CoroutineScope,
    scrollRunning: MutableState<Boolean>,
    previousOffset: FloatState,
    newOffset: FloatState
) {
    // Avoid starting a new scroll if we're already scrolling
    if (scrollRunning.value) return
    if (previousOffset.floatValue.isNaN() || newOffset.floatValue.isNaN() || offsetThreshold <= 0) return

    delay(150)

    val delta = newOffset.floatValue - previousOffset.floatValue
    // This is the target offset within the first visible item. For example, a current offset of
    // 40, a delta of 30 and a threshold of 50 give 20. Negative results clamp to 0, and a target
    // of 0 starts no scroll.
    val correctionNeeded =
        carouselListState.firstVisibleItemScrollOffset + delta.toInt() - offsetThreshold
    val correctedOffset = if (correctionNeeded >= 0) correctionNeeded else 0

    if (correctedOffset != 0) {
        scrollRunning.value = true
        scope.launch {
            // The offset is read again when the coroutine starts. With a current offset of 40, the
            // list moves by 20 − 40 = −20 pixels toward the target.
            val remaining = correctedOffset - carouselListState.firstVisibleItemScrollOffset
            carouselListState.animateScrollBy(
                value = remaining.toFloat(),
                animationSpec = tween(
                    durationMillis = 1200,
                    easing = LinearEasing
                )
            )
        }
    }
}
