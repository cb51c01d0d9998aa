/*
 * Base fragment for keyboard screens that opens the system keyboard settings and shows the input
 * method picker. The settings launcher is registered when the fragment is constructed. Each
 * openKeyboardSetting call replaces the stored callback before it launches, so only the most
 * recent callback runs when the settings screen returns.
 */
package ai.fenribex.grammargpt.ui.keyboard

import ai.fenribex.grammargpt.bases.QuotaFragment
import ai.fenribex.grammargpt.ext.showInputMethodPicker
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import unnamed.IntentFactory

abstract class InputMethodFragment<VB : ViewBinding> (clazz: Class<VB>) : QuotaFragment<VB>(clazz) {
    private var resultOpenKeyboardSettingListener: (() -> Unit)? = null

    /**
     * =====================================================================
     * ======================= ACTIVITY RESULT =============================
     * =====================================================================
     */

    private val resultOpenKeyboardSettingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are ignored, so the callback runs however the settings
            // screen was closed.
            resultOpenKeyboardSettingListener?.invoke()
        }


    fun openKeyboardSetting(onResult: () -> Unit) {
        // The callback is stored before launch so that it is already in place when the result
        // arrives.
        resultOpenKeyboardSettingListener = onResult
        resultOpenKeyboardSettingLauncher.launch(IntentFactory.keyboardSettingsIntent())
    }

    fun showInputMethodPicker() {
        // When the fragment is not attached, context is null and the picker is not shown.
        context?.let { showInputMethodPicker(it) }
    }

    abstract override fun setupView(savedInstanceState: Bundle?)

}
