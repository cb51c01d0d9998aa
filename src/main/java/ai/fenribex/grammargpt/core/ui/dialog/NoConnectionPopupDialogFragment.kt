/*
 * Shows a non-cancelable no-connection notice whose close icon and Continue button both only
 * dismiss it, reporting nothing to the caller.
 */
package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.databinding.DialogNoConnectionBinding
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

@StabilityInferred(parameters = 0)
class NoConnectionPopupDialogFragment :
    CommonBaseDialogFragment<DialogNoConnectionBinding>(DialogNoConnectionBinding::class.java) {

    /**
     * Also true once the fragment is added, even before its dialog window is showing.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true || isVisible || isAdded

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            setCancelable(false)
            it.icClose.setOnClickListener {
                dismiss()
            }
            it.viewContinue.setOnClickListener {
                dismiss()
            }
        }
    }
}
