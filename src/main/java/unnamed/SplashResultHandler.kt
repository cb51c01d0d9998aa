/*
 * Handles activity results for the splash screen, where mode picks which launch the result belongs
 * to. Each branch moves on only when the activity's pending request matches, and it resets the
 * request to 0 so the same request is not handled twice.
 */
package unnamed

import ai.fenribex.grammargpt.splash.SplashActivity
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class SplashResultHandler(@JvmField val activity: SplashActivity, @JvmField val mode: Int) :
    ActivityResultCallback<Any?> {

    override fun onActivityResult(o: Any?) {
        val result = o as ActivityResult
        when (mode) {
            0 -> {
                if (activity.pendingRequest == 1) {
                    activity.pendingRequest = 0
                    val requireKeyboardSetup =
                        result.data?.getBooleanExtra(
                            "EXTRA_REQUIRE_KEYBOARD_SETUP",
                            false
                        ) ?: false
                    // Keyboard setup is shown only for an OK result whose intent asks for it. A
                    // missing intent counts as false, and any other outcome goes to the next
                    // screen.
                    if (result.resultCode == Activity.RESULT_OK && requireKeyboardSetup) {
                        activity.splashScreenHelper?.setKeepOnScreenCondition { false }
                        activity.showKeyboardSetup()
                    } else {
                        activity.navigateNext()
                    }
                }
            }
            1 -> {
                // The splash is released before the request check, so it is dismissed even when
                // request 4 is not pending.
                activity.splashScreenHelper?.setKeepOnScreenCondition { false }
                if (activity.pendingRequest == 4) {
                    activity.pendingRequest = 0
                    activity.navigateNext()
                }
            }
            else -> {
                if (activity.pendingRequest == 2 || activity.pendingRequest == 3) {
                    activity.pendingRequest = 0
                    // Navigation is posted to the decor view instead of being run inline, and it
                    // is skipped once the activity has already navigated.
                    if (!activity.navigated) activity.window?.decorView?.post(
                        SplashRunnable(
                            activity,
                            3
                        )
                    )
                }
            }
        }
    }
}
