/*
 * Drives the expandable part's height from a ValueAnimator: on each frame, the animated value
 * becomes the layout height, and the activity gets the fraction of the way from minHeight to
 * maxHeight.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import android.animation.ValueAnimator

/** Applies each animated height to the 10.1 sheet and reports its progress between the bounds. */
class SheetHeightUpdateListener(
    private val activity: DirectStorePremium101Activity,
    private val maxHeight: Int,
    private val minHeight: Int,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must be built with ofInt, since any other value type makes this cast throw.
        val height = animation.animatedValue as Int
        val binding = activity.binding
        val params = binding.layoutExpandablePart.layoutParams
        params.height = height
        // Reassigning layoutParams is what requests a new layout, so changing the height field
        // alone would not resize the view.
        binding.layoutExpandablePart.layoutParams = params
        // With min 200 and max 600, a height of 500 gives 300/400 = 0.75. Equal bounds give 0
        // instead of dividing by zero.
        activity.onScrollProgress(if (maxHeight > minHeight) (height - minHeight).toFloat() / (maxHeight - minHeight) else 0f)
    }
}
