/*
 * A bottom sheet that lets the user pick between composing a new email and replying to one.
 * Callers create it with newInstance(), chain setOnComposerClick and setOnReplyClick, and then
 * show it. Each mode button runs its callback, if one is set, and then dismisses the sheet. The
 * close icon dismisses without any callback.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.base.BaseBottomSheetBindingDialog
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailModeSelectBinding
import android.view.LayoutInflater
import android.view.ViewGroup

class EmailModeSelectBottomSheet :
    BaseBottomSheetBindingDialog<LayoutBottomSheetEmailModeSelectBinding>() {
    override fun getTheme() = R.style.TransparentDialog // applies transparent background
    /**
     * Both callbacks are nullable, so a button tapped with no listener set only closes the sheet.
     */
    private var onComposerClick: (() -> Unit)? = null
    private var onReplyClick: (() -> Unit)? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutBottomSheetEmailModeSelectBinding {
        return LayoutBottomSheetEmailModeSelectBinding.inflate(inflater, container, false)
    }

    override fun setupView() {
        binding?.ivClose?.setOnClickListener {
            dismiss()
        }
        binding?.btnEmailComposer?.setOnClickListener {
            // The callback runs before dismiss(), so it executes while the sheet is still
            // attached.
            onComposerClick?.invoke()
            dismiss()
        }
        binding?.btnEmailReply?.setOnClickListener {
            onReplyClick?.invoke()
            dismiss()
        }
    }

    /**
     * Returns the sheet itself so the setters can be chained after newInstance().
     */
    fun setOnComposerClick(listener: () -> Unit) = this.apply {
        this.onComposerClick = listener
    }

    fun setOnReplyClick(listener: () -> Unit) = this.apply {
        this.onReplyClick = listener
    }

    companion object {
        fun newInstance(): EmailModeSelectBottomSheet {
            return EmailModeSelectBottomSheet()
        }
    }
}
