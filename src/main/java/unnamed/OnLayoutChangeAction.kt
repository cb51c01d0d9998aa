/*
 * Runs one of four layout-driven adjustments, chosen by kind, when the observed view lays out.
 * Kind 0 has a paraphrase result view resize its card against a lock overlay. Kind 1 places a text
 * view beside the observed view with constraint margins and a vertical offset. Kind 2 keeps a
 * floating overlay aligned to target while target is visible. Any other kind makes a ViewPager2 at
 * least as tall as anchor's measured height.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.paraphrase.result.view.ParaphraseResultView
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.max

/**
 * Layout-change listener whose action is selected by [kind]. All kinds except 2 remove
 * themselves after the first layout change.
 */
class OnLayoutChangeAction(
    val target: View,
    val anchor: View,
    val kind: Int,
) : View.OnLayoutChangeListener {

    /**
     * Fixes kind 2, so the overlay is realigned on every layout change, not only the first one.
     */
    constructor(
        anchor: FloatingOverlayView,
        target: View,
    ) : this(target = target, anchor = anchor, kind = 2)

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                view.removeOnLayoutChangeListener(this)
                (target as ParaphraseResultView).adjustCardHeight(anchor as ParaphraseLockOverlayView)
            }

            1 -> {
                view.removeOnLayoutChangeListener(this)
                val target = target as AppCompatTextView
                val margin = target.resources.getDimensionPixelSize(R.dimen.space_8)
                val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
                // The end margin is the observed view's width plus the space_8 dimension; for
                // example, a width of 100 px and a margin of 16 px give a marginEnd of 116 px.
                layoutParams.marginEnd = view.width + margin
                layoutParams.marginStart = anchor.left
                target.layoutParams = layoutParams
                // While the target has no layout yet or has a layout pending, its height is not
                // settled, so a listener on the target is used instead. Otherwise the offset is
                // clamped at 0: view heights of 120 and 80 give 40, and 80 and 120 give 0.
                if (!target.isLaidOut || target.isLayoutRequested) {
                    target.addOnLayoutChangeListener(LayoutChangeListener(view, 4))
                } else {
                    val deltaY = view.height - target.height
                    target.translationY = (if (deltaY >= 0) deltaY else 0).toFloat()
                }
            }

            2 -> {
                if (target.visibility == View.VISIBLE) {
                    (anchor as FloatingOverlayView).alignTo(target)
                }
            }

            else -> {
                view.removeOnLayoutChangeListener(this)
                val height = view.height
                val target = target as ViewPager2
                val layoutParams = target.layoutParams
                // For example, a view height of 300 and a measured anchor height of 420 give 420.
                layoutParams.height = max(height, anchor.measuredHeight)
                target.layoutParams = layoutParams
                target.requestLayout()
            }
        }
    }
}
