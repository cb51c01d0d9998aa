/*
 * Grows a view from zero toward a given target height, and on the last frame switches to
 * WRAP_CONTENT so later content changes still resize it.
 */
package ai.fenribex.grammargpt.ui.expand_ouput

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(val view : View, val measuredHeight : Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        view.layoutParams.height =
            if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (measuredHeight * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
