/*
 * Shows a warning label in the keyboard top bar by widening its clip rectangle from the left edge
 * over 300 ms, then hides it by moving the clip's left edge across over 400 ms and sets the label
 * to GONE. The runnable reads the label's measured width and height, so it has an effect only
 * after layout; if either is zero it does nothing. Each animator is stored in the top bar's
 * shakeAnimator in turn, and the hiding step runs in a coroutine on the top bar's scope whose job
 * is kept in composeWarningJob.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.getPrimaryButtonColor

class WarningAnimationRunnable(
    val warningTextView: AppCompatTextView,
    val topBarView: KeyboardTopBarV2View
) : Runnable {

    override fun run() {
        val width = warningTextView.width
        val height = warningTextView.height
        if (width > 0 && height > 0) {
            val dp = topBarView.resources.displayMetrics.density
            val backgroundColor = topBarView.context.getPrimaryButtonColor()
            val textColor = ContextCompat.getColor(topBarView.context, R.color.red)
            // The radius is capped at half the height so a short label becomes a pill; for
            // example, at density 3 and height 90 px the radius is min(60, 45) = 45 px.
            val cornerRadius = minOf(20f * dp, height / 2f)

            val bgDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(backgroundColor)
                // Eight values give an x and a y radius for each of the four corners, and all of
                // them are the same.
                cornerRadii = floatArrayOf(
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius,
                    cornerRadius
                )
                // The outline is one dp, truncated to whole pixels, and uses the same red as the
                // text.
                setStroke((1f * dp).toInt(), textColor)

            }
            warningTextView.background = bgDrawable
            // Start fully clipped; the update listener reveals the view horizontally
            warningTextView.clipBounds = Rect(0, 0, 0, height)
            val swipeUpAnimator = ValueAnimator.ofInt(0, width).apply {
                duration = 300
                addUpdateListener { warningTextView.clipBounds = Rect(0, 0, it.animatedValue as Int, height) }
            }

            swipeUpAnimator.start()
            topBarView.shakeAnimator = swipeUpAnimator

            // The 2300 ms delay starts at launch while the 300 ms reveal is still running, so the
            // label stays fully shown for about 2 seconds.
            topBarView.composeWarningJob = topBarView.scope.launch {
                // Hold, then hide the warning again, clipping it from the left.
                delay(2300)
                topBarView.shakeAnimator = ValueAnimator.ofInt(0, width).apply {
                    duration = 400
                    addUpdateListener { warningTextView.clipBounds = Rect(it.animatedValue as Int, 0, width, height) }
                    doOnEnd {
                        warningTextView.visibility = View.GONE
                        // The clip is removed at the end, so the view no longer keeps the fully
                        // clipped rectangle from the last frame.
                        warningTextView.clipBounds = null
                    }
                    start()
                }
            }
        }
    }
}
