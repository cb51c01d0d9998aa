package unnamed

import ai.fenribex.grammargpt.ext.setTintColor
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView

/** Sets up a screen's Lottie animation the way the other screens do (see ViewUtils.bindLifecycle). */
object LottieManager {
    @JvmStatic
    fun setupAnimation(view: LottieAnimationView, owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
        ViewUtils.bindLifecycle(view, owner, useHardwareAcceleration)
}

/** The discount store's names for [LottieManager.setupAnimation] and the project's Lottie tint. */
fun LottieAnimationView.setupAnimation(owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
    LottieManager.setupAnimation(this, owner, useHardwareAcceleration)

fun LottieAnimationView.setTint(colorRes: Int) = setTintColor(colorRes)
