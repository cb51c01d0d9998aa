/*
 * Applies each animation frame to one of three targets chosen by index. For 0 the animated float
 * becomes the elevation of the payload drawable, and also of the drawable in layout.v when that
 * one is an ElevatedDrawable. For 1 it becomes the progress of every TransformItem in the source
 * list, and then the binding's animation view is invalidated. Any other index only invalidates the
 * parent view of the controller reached through source.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.FragmentOb11TransformBinding

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.View

import com.google.android.material.appbar.AppBarLayout

class AnimatorUpdateHandler(
    @JvmField val index: Int,
    @JvmField val source: Any?,
    @JvmField val payload: Any?,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val payload = this.payload
        val source = this.source
        when (index) {
            0 -> {
                val layout = source as AppBarLayout
                val elevation = animator.animatedValue as Float
                (payload as ElevatedDrawable).setElevation(elevation)
                val foreground: Drawable? = layout.v
                if (foreground is ElevatedDrawable) {
                    foreground.setElevation(elevation)
                }
                // The update requires layout.r to be empty; the first element found makes it
                // throw.
                val iterator = layout.r.iterator()
                if (iterator.hasNext()) {
                    throw IteratorErrors.unexpectedElement(iterator)
                }
            }

            1 -> {
                val animatedValue = animator.animatedValue
                val progress = animatedValue as Float
                val iterator = (source as List<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as TransformItem).progress = progress
                }
                (payload as FragmentOb11TransformBinding).animationView.invalidate()
            }

            else -> ((((source as ViewHolderRef).owner as ViewController).view.parent) as View).invalidate()
        }
    }
}
