/*
 * A bottom sheet for choosing an email mode, shown with a transparent dialog style. Once its
 * content is ready, it attaches one listener class to the close icon and the composer and reply
 * buttons, told apart by codes 0, 1 and 2. The two public action fields are left for callers to
 * set.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutBottomSheetEmailModeSelectBinding

import android.view.LayoutInflater
import android.view.ViewGroup

class EmailModeSelectBottomSheet : BindingBottomSheetFragment<LayoutBottomSheetEmailModeSelectBinding>() {
    @JvmField
    var onModeSelected: HomeFragmentAction? = null
    @JvmField
    var onDismissed: HomeFragmentAction? = null
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LayoutBottomSheetEmailModeSelectBinding.bind(inflater.inflate(R.layout.layout_bottom_sheet_email_mode_select, container, false))

    override fun getTheme(): Int = R.style.TransparentDialog

    override fun onContentReady() {
        // If the binding is null, no listeners are attached.
        binding?.run {

            ivClose.setOnClickListener(EmailModeClickListener(this@EmailModeSelectBottomSheet, 0))

            btnEmailComposer.setOnClickListener(EmailModeClickListener(this@EmailModeSelectBottomSheet, 1))

            btnEmailReply.setOnClickListener(EmailModeClickListener(this@EmailModeSelectBottomSheet, 2))
        }
    }
}
