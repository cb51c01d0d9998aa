/*
 * Handles a JavaScript evaluation result and routes it by flag. Flag 0 reads a zoom scale and
 * animates a DocumentWebView zoom, 1 parses an integer for an IntResultCallback, and 2 decodes a
 * JSON string for an ExtractedTextCallback. Any other flag hands the raw string to obj. The obj
 * must have the type each flag expects, or the cast throws.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.docviewer.DocumentWebView
import ai.fenribex.grammargpt.feature.aidetector.input.ExtractedTextCallback
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import android.webkit.ValueCallback
import kotlin.jvm.internal.Ref
import org.json.JSONTokener

class JsResultCallback(val obj: Any?, val flag: Int) : ValueCallback<Any?> {
    override fun onReceiveValue(p1: Any?) {
        when (flag) {
            0 -> {
                // A missing or non-numeric result counts as scale 1, so the view zooms to 2x.
                val currentScale = (p1 as String?)?.toFloatOrNull() ?: 1.0f
                // zoomed in: reset to the original size, otherwise zoom to 2x
                val targetScale = if (currentScale > 1.05f) 1.0f / currentScale else 2.0f
                // Example: a scale of 1.5 gives a target of about 0.667, and a scale of 1.0 gives
                // 2.0.
                val view = obj as DocumentWebView
                // The running zoom animation is cancelled first so that only one animator drives
                // the view at a time.
                view.zoomAnimator?.cancel()
                // A mutable float box starting at 1.0 is handed to the update listener, so its
                // value persists across animation frames.
                val progress = Ref.FloatRef()
                progress.element = 1.0f
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.duration = 250L
                animator.interpolator = DecelerateInterpolator()
                animator.addUpdateListener(ZoomUpdateListener(targetScale, view, progress))
                animator.start()
                view.zoomAnimator = animator
            }

            // A missing or non-integer result is passed on as 0.
            1 -> (obj as IntResultCallback).invoke((p1 as String?)?.toIntOrNull() ?: 0)
            // JSONTokener turns a quoted JSON string literal into plain text; a result that
            // decodes to anything other than a string yields an empty string.
            2 -> (obj as ExtractedTextCallback).invoke((JSONTokener(p1 as String?).nextValue() as? String) ?: "")
            else -> (obj as com.applovin.impl.q4).b(p1 as String?)
        }
    }
}
