/*
 * Shows a cancelable notice dialog and replaces its description with a lazily fetched text when
 * one exists. The OK and close buttons share one listener class, told apart by kinds 0 and 1.
 */
package unnamed

import ai.fenribex.grammargpt.databinding.DialogEmailNoticeBinding
import android.os.Bundle
import co.solvaza.library.views.base.BaseBindingDialog

class EmailNoticeDialog : BaseBindingDialog<DialogEmailNoticeBinding>(DialogEmailNoticeBinding::class.java) {
    private val emailText by lazy(LazyFragmentValue(this, 29))

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Without a binding, no setup is done.
        val binding = this.binding ?: return

        setCancelable(true)

        (emailText as String?)?.let {
            binding.tvNoticeDesc.text = it
        }

        binding.tvOk.setOnClickListener(EmailNoticeClickListener(this, 0))
        binding.icClose.setOnClickListener(EmailNoticeClickListener(this, 1))
    }
}
