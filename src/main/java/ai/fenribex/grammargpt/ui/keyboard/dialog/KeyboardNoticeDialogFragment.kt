/*
 * Shows a non-cancelable notice with no host callbacks; the close image is its only exit, and it
 * calls dismiss() directly instead of the safe-dismiss helper.
 */
package ai.fenribex.grammargpt.ui.keyboard.dialog

import ai.fenribex.grammargpt.databinding.DialogKeyboardNoticeBinding
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment

class KeyboardNoticeDialogFragment : CommonBaseDialogFragment<DialogKeyboardNoticeBinding>(DialogKeyboardNoticeBinding::class.java) {

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            isCancelable = false
        }
        viewbinding?.imgClose?.setOnClickListener {
            dismiss()
        }
    }
}
