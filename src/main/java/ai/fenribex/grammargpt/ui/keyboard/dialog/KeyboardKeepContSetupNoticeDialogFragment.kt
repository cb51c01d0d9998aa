/*
 * Shows a non-cancelable notice with a close icon, a later link and a continue view, and passes
 * the later and continue choices to a KeepContSetupNoticeListener host. The host is found in
 * onAttach and released in onDetach. setupView wires the clicks, and each click ends by dismissing
 * through DialogDismissHelper.
 */
package ai.fenribex.grammargpt.ui.keyboard.dialog

import ai.fenribex.grammargpt.databinding.DialogKeyboardKeepContNoticeBinding
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.DialogDismissHelper

class KeyboardKeepContSetupNoticeDialogFragment :
    CommonBaseDialogFragment<DialogKeyboardKeepContNoticeBinding>(DialogKeyboardKeepContNoticeBinding::class.java) {

    /**
     * True when the dialog window is showing, when the fragment is visible, or when it is only
     * added, so it can read true before the window appears.
     */
    val isShowing: Boolean
        get() {
            val dialog: Dialog? = this@KeyboardKeepContSetupNoticeDialogFragment.dialog
            var showing = false
            if (dialog != null) {
                if (dialog.isShowing) {
                    showing = true
                }
            }
            return showing || isVisible || isAdded
        }

    private var listener: KeepContSetupNoticeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener wins over the host context; if neither
        // implements it, attaching throws.
        val listener = when {
            parentFragment is KeepContSetupNoticeListener -> {
                parentFragment as KeepContSetupNoticeListener
            }
            context is KeepContSetupNoticeListener -> {
                context
            }
            else -> {
                throw RuntimeException("$context must implement KeepContSetupNoticeListener")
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
            // Back press and outside touches cannot close it, so only the three views below end
            // the dialog.
            isCancelable = false
            it.icClose.setOnClickListener {
                DialogDismissHelper.dismissSafely(this)
            }
            it.tvLater.setOnClickListener {
                // The callback runs before the dismiss; after onDetach the listener is null and
                // the click only dismisses.
                listener?.onLater()
                DialogDismissHelper.dismissSafely(this)
            }
            it.viewContinue.setOnClickListener {
                listener?.onContinue()
                DialogDismissHelper.dismissSafely(this)
            }
        }
    }

    interface KeepContSetupNoticeListener {
        fun onContinue()
        fun onLater()
    }
}
