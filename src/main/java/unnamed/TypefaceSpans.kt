package unnamed

import ai.fenribex.grammargpt.ext.optimizeForPerformance
import android.graphics.Paint
import android.graphics.Typeface
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView

/**
 * Draws with [typeface]; a bold or italic style that the paint's previous typeface asked for but
 * [typeface] lacks is faked (fake bold text, -0.25 skew).
 */
fun Paint.applyTypeface(typeface: Typeface) {
    val missing = (this.typeface?.style ?: 0) and typeface.style.inv()
    if (missing and Typeface.BOLD != 0) isFakeBoldText = true
    if (missing and Typeface.ITALIC != 0) textSkewX = -0.25f
    this.typeface = typeface
}

/** Tunes a Lottie view and ties its playback to [owner] (ext `optimizeForPerformance`). */
fun LottieAnimationView.observeDrawableWhenDisable(owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
    optimizeForPerformance(owner, useHardwareAcceleration)
