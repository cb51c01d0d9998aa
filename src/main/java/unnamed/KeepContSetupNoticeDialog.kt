/*
 * Shows a notice dialog that the user cannot dismiss by cancelling, with three buttons. Each
 * button is routed through NoticeClickListener with its own index, from 0 to 2. The host listener
 * is found on attach and cleared on detach, so it is only set while the fragment is attached.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.DialogKeyboardKeepContNoticeBinding
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import co.solvaza.library.views.base.BaseBindingDialogFragment

class KeepContSetupNoticeDialog :
    BaseBindingDialogFragment<DialogKeyboardKeepContNoticeBinding>(
        DialogKeyboardKeepContNoticeBinding::class.java
    ) {

    var listener: SetupGuideHost? = null

    override fun initViews(bundle: Bundle?) {


        binding?.apply {
            // This sits inside binding?.apply, so the dialog stays cancelable if the binding is
            // null.
            isCancelable = false

            closeIcon.setOnClickListener(NoticeClickListener(this@KeepContSetupNoticeDialog, 0))
            laterText.setOnClickListener(NoticeClickListener(this@KeepContSetupNoticeDialog, 1))
            continueView.setOnClickListener(NoticeClickListener(this@KeepContSetupNoticeDialog, 2))
        }
    }

    fun isDialogShown(): Boolean {
        val dialog: Dialog? = dialog
        // Since && binds tighter than ||, a fragment that is merely added counts as shown, even
        // when its dialog is not showing.
        return dialog != null && dialog.isShowing || isVisible || isAdded
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the interface wins over the host context. If neither
        // implements it, attaching throws.
        listener = when {
            parentFragment is SetupGuideHost -> parentFragment as SetupGuideHost
            context is SetupGuideHost -> context
            else -> throw RuntimeException("$context must implement KeepContSetupNoticeListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
