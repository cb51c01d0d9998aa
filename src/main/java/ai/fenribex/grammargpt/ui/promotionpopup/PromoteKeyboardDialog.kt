/*
 * A non-cancelable keyboard promotion dialog. The close icon only dismisses, and tvAction invokes
 * the optional listener and then dismisses. The listener must be supplied through
 * setActionListener.
 */
package ai.fenribex.grammargpt.ui.promotionpopup

import ai.fenribex.grammargpt.databinding.PopupPromoteKeyboardBinding
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.dismiss

class PromoteKeyboardDialog :
    CommonBaseDialogFragment<PopupPromoteKeyboardBinding>(
        PopupPromoteKeyboardBinding::class.java,
    ) {
    private var listener: (() -> Unit)? = null

    /**
     * Reports true whenever the fragment is added or visible, not only while the Dialog is on
     * screen.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true || isVisible || isAdded

    fun setActionListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.run {
            isCancelable = false

            icClose.setOnClickListener {
                dismiss(this@PromoteKeyboardDialog)
            }

            tvAction.setOnClickListener {
                listener?.invoke()
                dismiss(this@PromoteKeyboardDialog)
            }
        }
    }
}
