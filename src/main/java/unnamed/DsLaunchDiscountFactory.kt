package unnamed

import ai.fenribex.grammargpt.core.directstore.launchdiscount.DsLaunchDiscountGate
import ai.fenribex.grammargpt.splash.SplashActivity
import co.solvaza.library.managers.BaseSharePreference

/** Builds the splash's launch discount gate on first use. */
class DsLaunchDiscountFactory(val activity: SplashActivity, val code: Int) : () -> DsLaunchDiscountGate {
    override fun invoke(): DsLaunchDiscountGate =
        DsLaunchDiscountGate(BaseSharePreference(activity.applicationContext), AppClock())
}
