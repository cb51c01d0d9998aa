/*
 * Follows the same close and action flow as the other promotion dialogs, with viewCheckItWork as
 * the action that invokes the listener before dismissing. There is no factory here, so a callback
 * only exists if setActionListener is called.
 */
package ai.fenribex.grammargpt.ui.promotionpopup

import ai.fenribex.grammargpt.databinding.DialogParaphrasePromotionBinding
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.dismiss

class ParaphrasePromotionDialog :
    CommonBaseDialogFragment<DialogParaphrasePromotionBinding>(
        DialogParaphrasePromotionBinding::class.java,
    ) {
    private var listener: (() -> Unit)? = null

    /**
     * Also true once the fragment is added or visible, even when no Dialog is on screen.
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
                dismiss(this@ParaphrasePromotionDialog)
            }

            viewCheckItWork.setOnClickListener {
                listener?.invoke()
                dismiss(this@ParaphrasePromotionDialog)
            }
        }
    }
}
