/*
 * Base fragment for screens that send the user to the system keyboard settings or the input-method
 * picker. openKeyboardSetting stores a callback and launches the settings intent through a
 * launcher registered at construction. The launcher runs that callback when the user returns.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup

import ai.fenribex.grammargpt.core.ads.ui.QuotaFragment
import ai.fenribex.grammargpt.feature.keyboard.ext.showKeyboardPicker
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import unnamed.KeyboardIntents

abstract class InputMethodFragment<VB: ViewBinding>(clazz: Class<VB>) : QuotaFragment<VB>(clazz) {
    abstract override fun setupView(savedInstanceState: Bundle?)

    private var resultOpenKeyboardSettingListener : (() -> Unit)? = null
    /**
     * Registered during construction, before the fragment starts, as the result API requires; the
     * callback ignores the result code.
     */
    private val resultOpenKeyboardSettingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            resultOpenKeyboardSettingListener?.invoke()
        }

    fun openKeyboardSetting(onResult: () -> Unit) {
        // Only one listener is held, so a later call replaces an earlier pending one.
        this.resultOpenKeyboardSettingListener = onResult
        resultOpenKeyboardSettingLauncher.launch(KeyboardIntents.getKeyboardSettingsIntent())
    }

    fun openKeyboardSettingInNewTask() {
        // Started outside the result launcher, so no callback follows.
        val intent = KeyboardIntents.getKeyboardSettingsIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun showInputMethodPicker() {
        // Does nothing while the fragment is detached and context is null.
        context?.showKeyboardPicker()
    }
}
