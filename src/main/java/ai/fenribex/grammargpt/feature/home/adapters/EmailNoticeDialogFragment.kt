/*
 * Shows a cancelable notice dialog whose description can be replaced by a message passed through
 * Builder; the OK button and the close icon both just dismiss it.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.databinding.DialogEmailNoticeBinding
import android.os.Bundle
import co.solvaza.library.views.base.CommonBaseDialogFragment

class EmailNoticeDialogFragment :
    CommonBaseDialogFragment<DialogEmailNoticeBinding>(DialogEmailNoticeBinding::class.java) {

    companion object {
        private const val ARG_MESSAGE: String = "arg_message"
        /**
         * Sets no arguments, so message stays null and the layout's own description text is shown.
         */
        fun newInstance() = EmailNoticeDialogFragment()
    }

    class Builder {
        private var message: String? = null

        fun withMessage(message: String) = apply {
            this.message = message
        }

        fun build(): EmailNoticeDialogFragment {
            return EmailNoticeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }

    /**
     * Read from arguments once, on first access in setupView; a Builder used without withMessage
     * stores null under the key.
     */
    private val message: String? by lazy {
        val bundle = arguments
        bundle?.getString(ARG_MESSAGE)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.run {
            isCancelable = true

            message?.let {
                tvNoticeDesc.text = it
            }

            tvOk.setOnClickListener {
                dismiss()
            }

            icClose.setOnClickListener {
                dismiss()
            }
        }
    }
}
