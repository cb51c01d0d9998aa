/*
 * Shared transition helpers: a ready NoOpTransition, a TransitionImpl built reflectively once when
 * the object loads, which is null if construction throws, and a loop that sets one visibility on
 * every view in a list.
 */
package unnamed

import android.view.View

/** Helpers for fragment transitions. */
internal object FragmentTransitionUtils {
    @JvmField
    val noOpTransition: NoOpTransition = NoOpTransition()

    @JvmField
    val transitionImpl: TransitionImpl? = try {
        ReflectiveTransitionImpl::class.java.getDeclaredConstructor().newInstance() as TransitionImpl
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun setViewsVisibility(visibility: Int, views: ArrayList<View>) {
        for (view in views) {
            view.visibility = visibility
        }
    }
}
