package unnamed

import ai.fenribex.grammargpt.R
import android.view.View

// Extension functions to start and stop shine on any view
fun View.startShine() {
    // State lives in a view tag, so later start and stop calls reuse the same instance.
    val shimmer = getTag(R.id.tag_shine_effect) as? ShimmerState ?: ShimmerState(this)
        .also { setTag(R.id.tag_shine_effect, it) }
    if (shimmer.isRunning) return // Prevent multiple animations

    shimmer.isRunning = true
    shimmer.view.overlay.add(shimmer.overlay)
    shimmer.startAnimation()
}

fun View.stopShine() {
    // Does nothing on a view that never started shining or has already stopped.
    val shimmer = getTag(R.id.tag_shine_effect) as? ShimmerState
    if (shimmer != null && shimmer.isRunning) {
        shimmer.isRunning = false
        shimmer.animator?.cancel()
        shimmer.view.overlay.remove(shimmer.overlay)
    }
}

/** The discount button's two looks: shining (the second back-to-school style) or plain. */
fun View.applyAlternateStyle() = startShine()

fun View.applyDefaultStyle() = stopShine()
