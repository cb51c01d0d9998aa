package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.databinding.DialogParaphrasePromotionBinding
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

@StabilityInferred(parameters = 0)
class ParaphrasePromotionDialog :
    CommonBaseDialogFragment<DialogParaphrasePromotionBinding>(DialogParaphrasePromotionBinding::class.java) {

    /**
     * Stays null unless setActionListener is called; the button then only dismisses the dialog.
     */
    private var listener: (() -> Unit)? = null

    /**
     * Counts an added fragment as showing even before its dialog window appears.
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

            it.viewCheckItWork.setOnClickListener {
                // The callback runs before the dialog is dismissed; the close icon never
                // triggers it.
                listener?.invoke()
                dismiss()
            }
        }
    }
}
