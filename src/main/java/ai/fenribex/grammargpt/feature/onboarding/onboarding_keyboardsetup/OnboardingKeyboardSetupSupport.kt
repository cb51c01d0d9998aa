package ai.fenribex.grammargpt.feature.onboarding.onboarding_keyboardsetup

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.dialog.KeyboardKeepContSetupNoticeDialogFragment
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import co.solvaza.library.managers.BaseSharePreference
import org.koin.core.context.GlobalContext
import unnamed.Analytics
import unnamed.AnalyticsEvent

/** Log lines of the keyboard setup. */
object LoggingService {
    private const val TAG = "KeyboardSetup"
    fun logWarning(message: String?) = Log.w(TAG, message.toString())
    fun logPrimaryWarning(message: String?) = Log.w(TAG, message.toString())
    fun logError(t: Throwable) = Log.e(TAG, t.message, t)
}

fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

/** MIUI opens its own screen first: a note tells the user to go on to [next], which it then opens. */
fun Activity.startXiaoMiExplainDialog(next: Intent) {
    AlertDialog.Builder(this)
        .setMessage(R.string.turn_on_grammar_keyboard_desc)
        .setPositiveButton(R.string.ok) { _, _ -> startActivity(next) }
        .show()
}

/**
 * The keep-continue notice; its answers reach the host activity as [onContinue] and [onCancel]
 * through the host's SetupGuideHost listener.
 */
fun showContinueSetupDialog(fragmentManager: FragmentManager, onContinue: () -> Unit, onCancel: () -> Unit) {
    if (fragmentManager.findFragmentByTag(KeyboardKeepContSetupNoticeDialogFragment::class.java.simpleName) != null) return
    val dialog = KeyboardKeepContSetupNoticeDialogFragment()
    dialog.show(fragmentManager, KeyboardKeepContSetupNoticeDialogFragment::class.java.simpleName)
}

/**
 * Ends the onboarding: clears its stored progress, reports it, and hands RESULT_OK back to the
 * splash, which goes on to the home screen; [onDone] then closes this screen.
 */
fun navigateToMainHome(activity: Activity, onDone: () -> Unit) {
    val preference = GlobalContext.get().get<BaseSharePreference>()
    preference.storeData(false, "BOOL_MARKED_OPEN_ONBOARDING")
    preference.storeData(0, "INT_ONBOARDING_CURRENT_STEP")
    Analytics.trackEvent(AnalyticsEvent("complete_onboarding", emptyMap()))
    activity.setResult(Activity.RESULT_OK)
    onDone()
}
