package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import kotlin.jvm.internal.Ref

/**
 * Gestures on the document viewer. A double tap zooms to 2x, or back to the original size when
 * the page is already zoomed in, animated over 250 ms.
 */
class DocumentGestureListener(private val view: DocumentWebView, private val kind: Int) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        view.evaluateJavascript("window.visualViewport ? window.visualViewport.scale : 1") { result ->
            val currentScale = result?.toFloatOrNull() ?: 1.0f
            val targetScale = if (currentScale > 1.05f) 1.0f / currentScale else 2.0f
            view.zoomAnimator?.cancel()
            val progress = Ref.FloatRef().apply { element = 1.0f }
            view.zoomAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 250L
                interpolator = DecelerateInterpolator()
                addUpdateListener(ZoomAnimatorListener(targetScale, view, progress))
                start()
            }
        }
        return true
    }
}
