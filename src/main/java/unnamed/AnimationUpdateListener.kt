/*
 * Passes each frame of a ValueAnimator to one of many targets: iMEnabled picks the branch, and id
 * is cast to that branch's target type. Most branches read the animator's Float value, store it on
 * the target and ask for a redraw. A few set alpha, and two hand the whole animator over. The id
 * and iMEnabled given at construction must match, because a wrong pairing throws
 * ClassCastException on the first frame.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.AnimatedBlobBackgroundView
import ai.fenribex.grammargpt.core.ui.view.LoadingShimmerView
import ai.fenribex.grammargpt.core.ui.view.ShimmerView
import ai.fenribex.grammargpt.feature.paraphrase.tonelock.nudge.WavyBorderView

import android.animation.ValueAnimator
import android.view.View

import androidx.camera.view.ScreenFlashView
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout

import com.airbnb.lottie.LottieDrawable
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.internal.ClippableRoundedCornerLayout

class AnimationUpdateListener(val id: Any, val iMEnabled: Int) :
    android.animation.ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Any iMEnabled outside 0 to 13, negative values included, falls through to the
        // WavyBorderView branch at the end.
        when (this.iMEnabled) {
            0 ->{
                // Each branch that reads animatedValue casts it to Float, so those branches need a
                // float animator or the cast throws.
                val animatedValue = valueAnimator.animatedValue as Float
                val animatedBlobBackgroundView = this.id as AnimatedBlobBackgroundView
                animatedBlobBackgroundView.animationProgress = animatedValue
                animatedBlobBackgroundView.invalidate()
            }
            // Branches 1 and 6 pass the animator itself and read no value here.
            1 -> DefaultTimeBar.a(this.id as DefaultTimeBar, valueAnimator)
            2 -> {
                val timeBar = this.id as androidx.media3.ui.DefaultTimeBar
                timeBar.F = valueAnimator.animatedValue as Float
                timeBar.invalidate(timeBar.a)
            }
            // This branch uses animatedFraction, not animatedValue, so it works with an animator
            // of any value type. setAlphaComponent keeps the color bits of the fixed base and
            // replaces only its alpha with the result of Lerp.lerp between ScrimDefaults.alpha and
            // 0.
            3 -> (this.id as DrawerLayout).setScrimColor(
                ColorUtils.setAlphaComponent(
                    -1728053248,
                    Lerp.lerp(ScrimDefaults.alpha, 0, valueAnimator.animatedFraction)
                )
            )

            4 -> {
                (this.id as AnimatedHolder).targetView.setAlpha(valueAnimator.animatedValue as Float)
            }

            5 -> {
                val floatValue = valueAnimator.animatedValue as Float
                val shimmerView = this.id as LoadingShimmerView
                shimmerView.shimmerOffset = floatValue
                shimmerView.invalidate()
            }

            6 -> LottieDrawable.h(this.id as LottieDrawable, valueAnimator)
            7 -> {
                val overlay = this.id as FadeOverlay
                val floatValue2 = valueAnimator.animatedValue as Float
                // The value is expected in 0 to 1. Scaling to 255 and truncating gives, for 0.5,
                // 127.5 and then 127. The same fraction is also stored on the overlay.
                overlay.paint.setAlpha((255.0f * floatValue2).toInt())
                overlay.fadeFraction = floatValue2
            }

            8 -> {
                val floatValue = valueAnimator.animatedValue as Float
                val layout = this.id as ClippableRoundedCornerLayout
                // The current left, top, right and bottom are passed back unchanged, so only the
                // last argument changes from frame to frame.
                layout.a(
                    layout.getLeft(),
                    layout.getTop(),
                    layout.getRight(),
                    layout.getBottom(),
                    floatValue
                )
            }

            9 -> {
                val view: View = this.id as ScreenFlashView
                valueAnimator.animatedValue as Float
                DebugLog.d("ScreenFlashView")
                view.setAlpha(valueAnimator.animatedValue as Float)
            }

            10 -> (this.id as ProgressIndicatorView).setProgress(valueAnimator.animatedValue as Float)
            11 -> {
                val floatValue = valueAnimator.animatedValue as Float
                (this.id as ProgressTarget).update(floatValue)
            }

            12 -> {
                val floatValue3 = valueAnimator.animatedValue as Float
                val shimmerView2 = this.id as ShimmerView
                shimmerView2.shimmerProgress = floatValue3
                shimmerView2.invalidate()
            }

            13 -> {
                val offset = valueAnimator.animatedValue as Float
                val overlayAnimator = this.id as OverlayAnimator
                overlayAnimator.progress = offset
                // The target is a drawable, not a view, so it repaints through invalidateSelf.
                overlayAnimator.drawable.invalidateSelf()
            }

            else -> {
                // Default branch, also reached by id 14 and by any unlisted id.
                val animatedValue = valueAnimator.animatedValue as Float
                val wavyBorderView = this.id as WavyBorderView
                wavyBorderView.wavePhase = animatedValue
                wavyBorderView.invalidate()
            }
        }
    }
}
