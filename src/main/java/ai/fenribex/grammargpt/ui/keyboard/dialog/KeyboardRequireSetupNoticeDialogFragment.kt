/*
 * Shows a non-cancelable notice asking for setup and reports only the continue choice to a
 * RequireSetupNoticeListener host, which onAttach finds and onDetach clears. The close icon and
 * the later link both just dismiss, so the host cannot tell them apart.
 */
package ai.fenribex.grammargpt.ui.keyboard.dialog

import ai.fenribex.grammargpt.databinding.DialogKeyboardRequireSetupNoticeBinding
import android.content.Context
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.DialogDismissHelper

class KeyboardRequireSetupNoticeDialogFragment :
    CommonBaseDialogFragment<DialogKeyboardRequireSetupNoticeBinding>(DialogKeyboardRequireSetupNoticeBinding::class.java) {

    private var listener: RequireSetupNoticeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first; if neither it nor the context implements the
        // listener, the attach throws.
        val listener = when {
            parentFragment is RequireSetupNoticeListener -> {
                parentFragment as RequireSetupNoticeListener
            }
            context is RequireSetupNoticeListener -> {
                context
            }
            else -> {
                throw RuntimeException("$context must implement RequireSetupNoticeListener")
            }
        }
        this.listener = listener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            isCancelable = false
            it.icClose.setOnClickListener {
                DialogDismissHelper.dismissSafely(this)
            }
            it.tvLater.setOnClickListener {
                DialogDismissHelper.dismissSafely(this)
            }
            it.viewContinue.setOnClickListener {
                // The host is told before the dismiss; once detached, the listener is null and the
                // click only dismisses.
                listener?.onContinue()
                DialogDismissHelper.dismissSafely(this)
            }
        }
    }

    interface RequireSetupNoticeListener {
        fun onContinue()
    }

}
