package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.databinding.DialogEmailUpdatePromotionBinding
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

/**
 * Only the action button reports to the caller; the close icon dismisses the dialog without
 * invoking the listener.
 */
@StabilityInferred(parameters = 0)
class EmailUpdatePromotionDialog :
    CommonBaseDialogFragment<DialogEmailUpdatePromotionBinding>(DialogEmailUpdatePromotionBinding::class.java) {
    /**
     * May stay null if neither setActionListener nor newInstance supplied it; the action button
     * then only dismisses the dialog.
     */
    private var listener: (() -> Unit)? = null

    /**
     * Narrower than the sibling dialogs: false until the platform dialog exists and is showing,
     * even if the fragment is already added.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setActionListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            // Back press and outside touches are disabled, so the close icon and action button are
            // the only exits.
            setCancelable(false)
            it.icClose.setOnClickListener {
                dismiss()
            }

            it.tvAction.setOnClickListener {
                listener?.invoke()
                dismiss()
            }
        }
    }

    companion object {
        const val TAG = "EmailUpdatePromotionDialog"

        fun newInstance(listener : () -> Unit) : EmailUpdatePromotionDialog{
            return EmailUpdatePromotionDialog().apply {
                setActionListener(listener)
            }
        }
    }
}
