/*
 * Shows a non-cancelable notice whose Later and Continue buttons report to a host implementing the
 * nested listener interface. onAttach picks that host, preferring the parent fragment over the
 * hosting context, and throws if neither implements it; onDetach clears it. Each button calls the
 * listener before dismissing, so callbacks reach the host only while the fragment is attached.
 */
package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.databinding.DialogKeyboardKeepContNoticeBinding
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

@StabilityInferred(parameters = 0)
class KeyboardKeepContSetupNoticeDialogFragment :
    CommonBaseDialogFragment<DialogKeyboardKeepContNoticeBinding>(DialogKeyboardKeepContNoticeBinding::class.java) {

    private var listener: KeepContSetupNoticeListener? = null

    /**
     * Also true once the fragment is added, even if its dialog window is not yet showing.
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true || isVisible || isAdded

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            parentFragment is KeepContSetupNoticeListener -> {
                parentFragment as KeepContSetupNoticeListener
            }

            context is KeepContSetupNoticeListener -> {
                context
            }

            else -> {
                // Fails at attach time rather than leaving the buttons silently without a
                // receiver.
                throw RuntimeException("$context must implement KeepContSetupNoticeListener")
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            setCancelable(false)
            // Closing reports nothing; only Later and Continue reach the listener, each before
            // the dialog is dismissed.
            it.icClose.setOnClickListener {
                dismiss()
            }

            it.tvLater.setOnClickListener {
                listener?.onLater()
                dismiss()
            }

            it.viewContinue.setOnClickListener {
                listener?.onContinue()
                dismiss()
            }
        }
    }

    interface KeepContSetupNoticeListener {
        fun onLater()
        fun onContinue()
    }
}
