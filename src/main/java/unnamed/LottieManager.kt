package unnamed

import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView

/** Sets up a screen's Lottie animation the way the other screens do (see ViewUtils.bindLifecycle). */
object LottieManager {
    @JvmStatic
    fun setupAnimation(view: LottieAnimationView, owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
        ViewUtils.bindLifecycle(view, owner, useHardwareAcceleration)
}
