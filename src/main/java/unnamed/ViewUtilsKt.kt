package unnamed

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import kotlin.ranges.IntRange

// Range from the start of [range] (or 0 when lenient) spanning [offset] more positions.
fun offsetRange(range: IntRange?, offset: Int, lenient: Boolean): IntRange? =
    when {
        // Inclusive, and the end of range is ignored: start 3 with offset 4 gives 3..7.
        range != null -> range.first..range.first + offset
        lenient -> 0..offset
        else -> null
    }

fun View.hideAnimatedView(animationView: LottieAnimationView) {
    // Pausing applies only while playing; the view is hidden either way.
    if (animationView.isAnimating) {
        animationView.pauseAnimation()
    }
    visibility = View.GONE
}
