/*
 * Shows a non-cancelable setup notice whose three buttons each report to a listener and then
 * dismiss the dialog. The listener is resolved on attach, preferring the parent fragment over the
 * host context, and it is cleared on detach.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.DialogKeyboardRequireSetupNoticeBinding

import android.content.Context
import android.os.Bundle

import co.solvaza.library.views.base.b

class RequireSetupNoticeDialog :
    b<DialogKeyboardRequireSetupNoticeBinding>(
        DialogKeyboardRequireSetupNoticeBinding::class.java,
    ) {
    private var listener: RequireSetupListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener =
            when {
                parentFragment is RequireSetupListener -> {
                    parentFragment as RequireSetupListener
                }

                context is RequireSetupListener -> {
                    context
                }

                else -> {
                    // Attaching to a host that implements neither fails fast, so button presses
                    // are never silently unreported.
                    throw RuntimeException("$context must implement RequireSetupNoticeListener")
                }
            }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun c(savedInstanceState: Bundle?) {
        e?.apply {
            // Back press and outside taps no longer close it, so only the three buttons below
            // dismiss the dialog.
            isCancelable = false
            // Buttons
            closeIcon.setOnClickListener {
                // The listener is null after detach, so a late click only dismisses.
                listener?.onClosePress()
                dismiss()
            }

            laterText.setOnClickListener {
                listener?.onLaterPress()
                dismiss()
            }
            continueView.setOnClickListener {
                listener?.onContinuePress()
                dismiss()
            }
        }
    }
}
