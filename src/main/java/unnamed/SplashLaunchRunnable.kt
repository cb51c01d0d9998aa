package unnamed

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import ai.fenribex.grammargpt.splash.SplashActivity
import android.content.Intent
import android.os.Bundle

/**
 * Opens a direct store from the splash (the onboarding store or the launch store) through the
 * launcher whose result the splash waits for.
 */
class SplashLaunchRunnable(
    val activity: SplashActivity,
    val from: DirectStoreFrom,
    val args: Bundle?,
    val isOnboarding: Boolean,
    val source: String?,
    val style: DirectStoreStyle?,
) : Runnable {
    override fun run() {
        // Both stores answer through the store launcher, whose handler takes requests 2 and 3.
        val launcher = activity.launcherDirectStore
        val consumer = object : AbstractProcessor() {
            override fun consume(value: Any?) = launcher.launch(value as Intent)
            override fun createResult(): IntentResultContract = throw UnsupportedOperationException()
            override fun finish() = launcher.unregister()
        }
        DirectStoreLauncher.launch(
            activity, from, consumer, args, args?.getString("KEY_PAGE_NAME"),
            configType = source, style = style,
        )
    }
}
