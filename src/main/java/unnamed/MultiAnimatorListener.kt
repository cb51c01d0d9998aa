/*
 * Lets one AnimatorListenerAdapter class serve many unrelated animations. The type picks the
 * branch, and target is cast to the class that branch expects, so a type paired with the wrong
 * target throws ClassCastException. Each callback handles only a few types: end handles most of
 * them, cancel handles 1 and 8, start handles 2 and 8, and repeat handles only 11. Every unhandled
 * type falls through to the adapter's empty default. Type 13 alone uses a nullable cast, so it
 * tolerates a null target.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.AIBorderView
import ai.fenribex.grammargpt.feature.directstore.directstore10.DirectStorePremium101Activity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.transition.Transition
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior

class MultiAnimatorListener(val target: Any?, val type: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                (target as AIBorderView).apply {
                    // Sets colorAnimator back to 0f and invalidates, so the next draw uses the
                    // reset value.
                    colorAnimator = 0f
                    invalidate()
                }
            }

            1 -> {
                (target as ActionBarOverlayLayout).apply {
                    w = null
                    j = false
                }
            }

            2 -> {
                (target as ListenerSet2).apply {
                    // Copies the callbacks first, so a callback that adds or removes listeners
                    // during dispatch cannot disturb this loop; each callback receives the
                    // ListenerSet2 itself, not the raw animation.
                    val listeners = ArrayList(this.callbacks)
                    for (listener in listeners) {
                        listener.onAnimationEnd(this)
                    }
                }
            }

            3 -> {
                (target as BottomSheetBehavior<*>).M(
                    BottomSheetBehavior.STATE_HIDDEN
                )
                // After switching to STATE_HIDDEN, requests a new layout on the referenced view,
                // but only when the reference exists and still holds a view.
                val viewRef = (target).U
                if (viewRef != null && viewRef.get() != null) {
                    val view: View = viewRef.get() as View
                    view.requestLayout()
                }
            }

            4 -> {
                (target as Toolbar).apply {
                    visibility = View.GONE
                }
            }

            5 -> {
                (target as DirectStorePremium101Activity).apply {
                    bindData()
                    // bindData runs first; initBlurView is posted to the blur view's queue, so it
                    // runs later on the UI thread, not inside this callback.
                    binding.lensBlurView.post {
                        initBlurView()
                    }
                }
            }

            6 -> {
                (target as AnimatedHolder).apply {
                    startAnimation()
                    animator.start()
                }
            }

            7 -> {
                (target as ExpandableTransformationBehavior).apply {
                    b = null
                }
            }

            8 -> {
                (target as AnimatorStateHandler).onEnd()
            }

            9 -> {
                (target as HideBottomViewOnScrollBehavior<*>).apply {
                    i = null
                }
            }

            10 -> {
                (target as AppCompatTextView).apply {
                    visibility = View.GONE
                    clipBounds = null
                }
            }

            13 -> {
                (target as View?)?.visibility = View.VISIBLE
            }

            12 -> {
                (target as FadeEffect).apply {
                    container.translationY = 0f
                    applyFraction(0f)
                }
            }

            14 -> {
                (target as SideSheetBehavior<*>).x(SideSheetBehavior.STATE_HIDDEN)
                // Follows the same pattern as type 3 but for a side sheet: hide first, then
                // relayout the referenced view if it is still there.
                val viewRef = target.p
                if (viewRef != null && viewRef.get() != null) {
                    val view = viewRef.get() as View
                    view.requestLayout()
                }
            }

            15 -> {
                (target as AnimatorHolder).apply {
                    // Clears the slot only when it still holds this animation, so a newer animator
                    // stored in the meantime is kept.
                    if (this.currentAnimator == animation) this.currentAnimator = null
                }
            }

            16 -> {
                (target as Transition).n()
                // Detaches this listener after one end event, so reusing the animator does not
                // call n again.
                animation.removeListener(this)
            }

            else -> super.onAnimationEnd(animation)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            1 -> {
                (target as ActionBarOverlayLayout).apply {
                    w = null
                    j = false
                }
            }

            8 -> {
                (target as AnimatorStateHandler).onCancel()
            }

            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (type) {
            11 -> {
                super.onAnimationRepeat(animation)
                (target as CircularProgressState).apply {
                    // Cycles through the colors: with 3 colors, index 2 becomes (2+1)%3 = 0. At
                    // least one color is needed, since a size of 0 makes the modulo throw.
                    activeIndicator =
                        (activeIndicator + 1) % indicatorSpec.indicatorColors.size
                    modifiedInvalidate = true
                }
            }

            else -> super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            2 -> {
                (target as ListenerSet2).apply {
                    val listeners = ArrayList(this.callbacks)
                    for (listener in listeners) {
                        listener.onAnimationStart(this)
                    }
                }
            }

            8 -> {
                (target as AnimatorStateHandler).onStart(animation)
            }

            else -> super.onAnimationStart(animation)
        }
    }
}
