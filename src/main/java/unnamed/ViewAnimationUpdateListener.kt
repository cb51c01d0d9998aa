/*
 * Animation listener that applies each integer frame value to a target chosen by kind. Kind 0
 * resizes an expandable section in the store activity and reports progress from 0 to 1. Every
 * other kind narrows a text view's clip rectangle, using maxValue as its right edge and minValue
 * as its bottom.
 */
package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatTextView

class ViewAnimationUpdateListener(
    val target: KeyEvent.Callback,
    val maxValue: Int,
    val minValue: Int,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val v = target
        val maxValue = maxValue
        val minValue = minValue

        when (kind) {
            0 -> {
                val value = animator.animatedValue as Int
                with(v as DirectStorePremium101Activity) {
                    binding.expandablePart.layoutParams.height = value
                    // Setting the params object back on the view makes it lay out again with the
                    // new height.
                    binding.expandablePart.layoutParams = binding.expandablePart.layoutParams
                    binding.cardContainer.requestLayout()
                    // Example: min 100, max 300 and value 200 give 0.5; a range of zero or less
                    // gives 0 instead of dividing.
                    val r = (maxValue - minValue).takeIf { it > 0 }?.let {
                        (value - minValue).toFloat() / it
                    } ?: 0f
                    onScrollProgress(r)
                }
            }

            else -> {
                (v as AppCompatTextView).clipBounds = Rect(
                    animator.animatedValue as Int,
                    0,
                    maxValue,
                    minValue
                )
            }
        }
    }
}
