/*
 * Delays installing an OverlayDrawListener until the anchor has settled, checking for pending
 * layout and running animations on each pre-draw pass. Two caller-owned IntRef counters carry
 * progress between passes. When done, the listener swaps itself out for the draw listener.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.tonelock.ParaphraseLockOverlayView

import android.view.View
import android.view.ViewTreeObserver

import kotlin.jvm.internal.Ref

class PreDrawLayoutWaiter
(
    val viewHolder : BlurLockController
    , val frameCount : Ref.IntRef
    , val invalidateCount : Ref.IntRef
    , val overlay : ParaphraseLockOverlayView
) : ViewTreeObserver.OnPreDrawListener
{
    override fun onPreDraw() : Boolean
    {
        val holder = this.viewHolder
        val frameCounter = this.frameCount
        val invalidateAfterStable = this.invalidateCount

        val anchor = holder.targetView as View
        val rootLayoutPending = anchor.rootView.isLayoutRequested
        val anchorLayoutPending = anchor.isLayoutRequested

        var stable = !rootLayoutPending && !anchorLayoutPending

        // Walks from the anchor up through every View parent; any animation that has not ended
        // marks the frame unstable.
        if (stable) {
            var current: View? = anchor
            while (current != null) {
                val anim = current.animation
                stable = anim == null || anim.hasEnded()
                if (!stable) break
                val parent = current.parent
                current = if (parent is View) parent else null
            }
        }

        // Keeps waiting for layout and animations to settle, for at most 60 frames
        if (!stable && ++frameCounter.element < 60) {
            // The frame counter only advances on unstable frames, because && short-circuits. A
            // 60th unstable frame falls through anyway.
            invalidateAfterStable.element = 0
            anchor.postInvalidateOnAnimation()
            return true
        }

        // Unstable frames reset this counter to zero, so two settled passes in a row are needed:
        // 0→1 asks for another frame, and 1→2 proceeds.
        if (++invalidateAfterStable.element < 2) {
            anchor.postInvalidateOnAnimation()
            return true
        }

        val vto = holder.findViewTreeObserver()
        vto?.removeOnPreDrawListener(this)
        holder.preDrawObserverRef = null

        val drawListener = OverlayDrawListener(holder, overlay)
        holder.overlayDrawListener = drawListener
        holder.findViewTreeObserver()?.addOnDrawListener(drawListener)

        anchor.invalidate()
        return true
    }

}
