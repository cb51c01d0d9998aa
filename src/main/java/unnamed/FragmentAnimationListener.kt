/*
 * Animation listener that, on animation end, posts an AnimationEndRunnable for the container, view
 * and operation to the container's queue, so it runs after this callback returns.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import java.util.Objects

internal class FragmentAnimationListener(
    @JvmField val fragment: androidx.fragment.app.G,
    private val container: ViewGroup,
    private val view: View,
    private val operation: androidx.fragment.app.c
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        // When z.M(2) is true, the fragment is passed to Objects.toString and the result is
        // discarded.
        if (androidx.fragment.app.z.M(2)) {
            Objects.toString(fragment)
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        container.post(
            AnimationEndRunnable(
                container,
                view,
                operation,
            ),
        )
        if (androidx.fragment.app.z.M(2)) {
            Objects.toString(fragment)
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
