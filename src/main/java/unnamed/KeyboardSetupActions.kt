/*
 * Runs one keyboard-setup callback on a fragment, picked by the action code given at construction,
 * so one invokable class can back each setup button.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.ext.isKeyboardEnabled
import ai.fenribex.grammargpt.feature.keyboard.setup.KeyboardSetupFragment
import ai.fenribex.grammargpt.feature.keyboard.setup.validateKeyboardSetupState

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.provider.Settings

/**
 * Setup action callbacks for the keyboard setup fragment, selected by [action].
 */
class KeyboardSetupActions(val fragment: KeyboardSetupFragment, val action: Int) : () -> Unit {

    override fun invoke() {
        // Codes 0 and 2 both open the system input-method settings in a new task, 1 hands off to
        // the fragment, 3 rechecks setup, and any other code shows the permission dialog.
        when (action) {
            // Phone settings action
            0 -> {
                fragment.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // Enable keyboard action
            1 -> {
                fragment.handleSetupClick()
            }
            // Opens the input method settings to enable the keyboard
            2 -> {
                fragment.startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // Test it now action
            3 -> {
                // Validation is launched without waiting, so the enabled check below may run
                // before it finishes.
                fragment.lifecycleScope.launch { fragment.validateKeyboardSetupState() }
                // Track keyboard enabled event
                fragment.context?.let { ctx ->
                    if (ctx.isKeyboardEnabled()) {
                        Analytics.trackEvent(AnalyticsEvent("keyboard_enabled", emptyMap()))
                    }
                }
            }
            // FAQ button action
            else -> {
                // Nothing happens without a context. The dialog is built once, cached on the
                // fragment, and shown only when it is not already showing.
                fragment.context?.let { ctx ->
                    if (fragment.permissionDialog?.isShowing != true) {
                        if (fragment.permissionDialog == null) {
                            fragment.permissionDialog = createPermissionDialogWithDefaults(ctx)
                        }
                        fragment.permissionDialog?.show()
                    }
                }
            }
        }
    }
}
