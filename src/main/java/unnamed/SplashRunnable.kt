package unnamed

import ai.fenribex.grammargpt.splash.SplashActivity
import android.content.Intent

/**
 * The splash's posted steps, by number: 1 starts the flow when consent is already complete,
 * 5 opens the onboarding of the remote config's pack, and the others (0 after the onboarding
 * store, 2 the main screen, 3 after a store result, 4 after the launch store) go on to main.
 */
class SplashRunnable(val activity: SplashActivity, val code: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        when (code) {
            1 -> if (ConsentStore.consentState.value.allGranted) activity.flowAfterConsentForm()
            5 -> activity.launcherOnboarding.launch(
                Intent().setClassName(activity, ONBOARDING_ACTIVITIES.getValue(RemoteConfigs.selectedOnboardingPack.name))
            )
            else -> activity.navigateToMain()
        }
    }

    companion object {
        private const val ONBOARDING = "ai.fenribex.grammargpt.feature.onboarding"

        /** The onboarding screen of each pack (named, so the splash builds without them). */
        val ONBOARDING_ACTIVITIES = mapOf(
            "PACK1" to "$ONBOARDING.OnboardingActivity",
            "PACK2" to "$ONBOARDING.OnboardingActivity",
            "PACK3" to "$ONBOARDING.Onboarding2Activity",
            "PACK4" to "$ONBOARDING.Onboarding3Activity",
            "PACK5" to "$ONBOARDING.Onboarding5Activity",
            "PACK6" to "$ONBOARDING.Onboarding6Activity",
            "PACK7" to "$ONBOARDING.onboarding7.Onboarding7Activity",
            "PACK8" to "$ONBOARDING.onboarding8.Onboarding8Activity",
            "PACK9" to "$ONBOARDING.onboarding9.Onboarding9Activity",
            "PACK10" to "$ONBOARDING.onboarding10.Onboarding10Activity",
            "PACK11" to "$ONBOARDING.onboarding11.Onboarding11Activity",
            "PACK12" to "$ONBOARDING.onboarding12.Onboarding12Activity",
        )
    }
}
