package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.databinding.PopupPromoteKeyboardBinding
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

@StabilityInferred(parameters = 0)
class PromoteKeyboardDialog :
    CommonBaseDialogFragment<PopupPromoteKeyboardBinding>(PopupPromoteKeyboardBinding::class.java) {
    /**
     * Stays null unless setActionListener is called; the action button then only dismisses
     * the dialog.
     */
    private var listener: (() -> Unit)? = null

    /**
     * True once added, before the dialog window shows.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true || isVisible || isAdded

    fun setActionListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            setCancelable(false)
            it.icClose.setOnClickListener {
                dismiss()
            }

            it.tvAction.setOnClickListener {
                // The callback runs before the dialog is dismissed; the close icon skips it.
                listener?.invoke()
                dismiss()
            }
        }
    }
}
