/*
 * Shrinks a view from its starting height to zero as the animation runs, then hides it with GONE
 * on the last frame.
 */
package ai.fenribex.grammargpt.ui.expand_ouput

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(val view : View, val measuredHeight : Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            // Example: height 400 at time 0.25 gives 400 - 100 = 300.
            view.layoutParams.height =
                measuredHeight - (measuredHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
