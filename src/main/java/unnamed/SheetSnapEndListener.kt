package unnamed

import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** When the 10.1 sheet's snap animation ends, its settled height is kept as lastHeight. */
class SheetSnapEndListener(
    private val activity: DirectStorePremium101Activity,
    private val mode: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.lastHeight = activity.binding.layoutExpandablePart.height
    }
}
