/*
 * Shows a non-cancelable notice asking the user to set up the keyboard, with close, later and
 * continue actions. onAttach finds the host implementing RequireSetupNoticeListener, checking the
 * parent fragment before the context, and onDetach clears it. Only continue reaches the host,
 * calling onContinue before dismissing; close and later only dismiss.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.dialog

import ai.fenribex.grammargpt.databinding.DialogKeyboardRequireSetupNoticeBinding
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import co.solvaza.library.views.base.CommonBaseDialogFragment

@StabilityInferred(parameters = 0)
class KeyboardRequireSetupNoticeDialogFragment :
    CommonBaseDialogFragment<DialogKeyboardRequireSetupNoticeBinding>(
        DialogKeyboardRequireSetupNoticeBinding::class.java,
    ) {
    /**
     * Non-null only between onAttach and onDetach, which is why calls go through a safe call.
     */
    private var listener: RequireSetupNoticeListener? = null

    override fun setupView(savedInstanceState: Bundle?) {
        val binding = viewbinding ?: return
        binding.let {
            this.isCancelable = false
            binding.apply {
                closeIcon.setOnClickListener {
                    dismiss()
                }
                laterText.setOnClickListener {
                    dismiss()
                }
                continueView.setOnClickListener {
                    // The host is told first, then the dialog closes.
                    listener?.onContinue()
                    dismiss()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener =
            when {
                parentFragment is RequireSetupNoticeListener -> parentFragment as RequireSetupNoticeListener
                context is RequireSetupNoticeListener -> context
                else -> {
                    // Throws during attach when neither the parent fragment nor the context
                    // implements the listener, so a missing host fails at once.
                    throw RuntimeException(
                        context.toString() + " must implement RequireSetupNoticeListener",
                    )
                }
            }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface RequireSetupNoticeListener {
        fun onContinue()
    }
}
