/*
 * Bottom sheet that lets the user choose between composing an email and replying to one. Callers
 * chain setOnComposerClick and setOnReplyClick on newInstance before showing it. setupView then
 * wires the close icon and both buttons, and each choice runs its stored callback, if any, before
 * dismissing.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseBottomSheetBindingDialog
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailModeSelectBinding
import android.view.LayoutInflater
import android.view.ViewGroup

class EmailModeSelectBottomSheet : BaseBottomSheetBindingDialog<LayoutBottomSheetEmailModeSelectBinding>() {
    private var onComposerClick: (() -> Unit)? = null
    private var onReplyClick: (() -> Unit)? = null

    override fun getTheme(): Int = R.style.TransparentDialog


    /**
     * Returns this so the setters can be chained. The callback is read at click time, so it can be
     * set any time before the tap.
     */
    fun setOnComposerClick(listener: () -> Unit): EmailModeSelectBottomSheet {
        this.onComposerClick = listener
        return this
    }

    fun setOnReplyClick(listener: () -> Unit): EmailModeSelectBottomSheet {
        this.onReplyClick = listener
        return this
    }

    override fun setupView() {
        // With no binding, nothing is wired and the buttons do nothing.
        binding?.let { binding ->
            binding.ivClose.setOnClickListener {
                dismiss()
            }

            binding.btnEmailComposer.setOnClickListener {
                onComposerClick?.invoke()
                dismiss()
            }

            binding.btnEmailReply.setOnClickListener {
                onReplyClick?.invoke()
                dismiss()
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutBottomSheetEmailModeSelectBinding {
        // Inflated without attaching to container; only the binding is returned.
        return LayoutBottomSheetEmailModeSelectBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(): EmailModeSelectBottomSheet {
            return EmailModeSelectBottomSheet()
        }
    }
}
