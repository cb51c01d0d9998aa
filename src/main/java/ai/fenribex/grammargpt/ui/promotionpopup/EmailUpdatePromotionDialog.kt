/*
 * A non-cancelable promotion dialog with two exits. The close icon only dismisses, while tvAction
 * runs the listener first and then dismisses. The listener is a plain field set through
 * newInstance or setActionListener and is not stored in the arguments bundle.
 */
package ai.fenribex.grammargpt.ui.promotionpopup

import ai.fenribex.grammargpt.databinding.DialogEmailUpdatePromotionBinding
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.dismiss

class EmailUpdatePromotionDialog :
    CommonBaseDialogFragment<DialogEmailUpdatePromotionBinding>(
        DialogEmailUpdatePromotionBinding::class.java,
    ) {
    private var listener: (() -> Unit)? = null

    /**
     * True only while the underlying Dialog exists and is showing, so it is false before the
     * dialog is created.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun setActionListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.run {
            // Back presses and outside touches cannot close it, so one of the two views must be
            // tapped.
            isCancelable = false

            icClose.setOnClickListener {
                dismiss(this@EmailUpdatePromotionDialog)
            }

            tvAction.setOnClickListener {
                listener?.invoke()
                dismiss(this@EmailUpdatePromotionDialog)
            }
        }
    }

    companion object {
        const val TAG = "EmailUpdatePromotionDialog"

        fun newInstance(listener: () -> Unit): EmailUpdatePromotionDialog =
            EmailUpdatePromotionDialog().apply {
                setActionListener(listener)
            }
    }
}
