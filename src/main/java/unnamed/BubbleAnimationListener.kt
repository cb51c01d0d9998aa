/*
 * Drives each frame of the bubble's card resize by interpolating the layout params between the
 * start and end sizes and asking the expanded card to re-lay out. It also sets the alpha of the
 * title, subtitle and stars: kind 0 fades them in, and any other kind fades them out.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.HumanizerIntroBubbleView
import android.animation.ValueAnimator
import android.widget.FrameLayout

class BubbleAnimationListener(
    val params: FrameLayout.LayoutParams,
    val startWidth: Int,
    val endWidth: Int,
    val startHeight: Int,
    val endHeight: Int,
    val view: HumanizerIntroBubbleView,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * animatedValue must be a Float, so the animator has to produce floats; any other value type
     * throws ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val self = view
        val endH = endHeight
        val startH = startHeight
        val ps = params
        val endW = endWidth
        val startW = startWidth
        when (kind) {
            0 -> {
                val progress = animation.animatedValue as Float
                // Linear interpolation truncated toward zero: start 100, end 300 and progress 0.5
                // give 200.
                ps.width = (startW + (endW - startW) * progress).toInt()
                ps.height = (startH + (endH - startH) * progress).toInt()
                self.binding.expandedCard.requestLayout()
                self.binding.tvExpandedTitle.alpha = progress
                self.binding.tvExpandedSubtitle.alpha = progress
                self.binding.lottieStars.alpha = progress
            }
            else -> {
                val progress = animation.animatedValue as Float
                ps.width = (startW + (endW - startW) * progress).toInt()
                ps.height = (startH + (endH - startH) * progress).toInt()
                self.binding.expandedCard.requestLayout()
                // Progress 0.25 gives alpha 0.75, and progress 1 gives 0.
                val inverted = 1f - progress
                self.binding.tvExpandedTitle.alpha = inverted
                self.binding.tvExpandedSubtitle.alpha = inverted
                self.binding.lottieStars.alpha = inverted
            }
        }
    }
}
