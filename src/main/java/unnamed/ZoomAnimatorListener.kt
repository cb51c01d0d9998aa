package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class ZoomAnimatorListener(
    @JvmField val targetScale: Float,
    @JvmField val webView: DocumentWebView,
    @JvmField val lastScale: Ref.FloatRef,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Zoom by the step from the previously applied scale to the one for the current fraction.
        val pow =
            Math.pow(
                targetScale.toDouble(),
                valueAnimator.animatedFraction.toDouble(),
            ).toFloat()
        // With lastScale starting at 1, the applied zooms multiply to targetScale^fraction. For 4
        // at fraction 0.5 the total is 2, and it reaches 4 at the end.
        val zoomStep = pow / lastScale.element
        webView.zoomBy(zoomStep)
        lastScale.element = pow
    }
}
