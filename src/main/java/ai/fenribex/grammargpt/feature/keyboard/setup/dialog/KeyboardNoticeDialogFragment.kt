/*
 * Shows a plain notice dialog whose close image dismisses it.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.dialog

import ai.fenribex.grammargpt.databinding.DialogKeyboardNoticeBinding
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

@StabilityInferred(parameters = 0)
class KeyboardNoticeDialogFragment :
    CommonBaseDialogFragment<DialogKeyboardNoticeBinding>(
        DialogKeyboardNoticeBinding::class.java,
    ) {
    override fun setupView(savedInstanceState: Bundle?) {
        val binding = viewbinding ?: return
        binding.let {
            // With cancelable off, back press and outside touches do not close the dialog, so
            // closeImage is the only way out.
            this.isCancelable = false
            binding.closeImage.setOnClickListener {
                dismiss()
            }
        }
    }
}
