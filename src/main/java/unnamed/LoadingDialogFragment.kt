/*
 * Shows a loading dialog with an empty title that cannot be cancelled; on every resume it attaches
 * a DismissOnBackListener to the dialog's key events.
 */
package unnamed

import android.os.Bundle

import co.solvaza.library.base.databinding.LoadingViewBinding
import co.solvaza.library.views.base.BaseBindingDialogFragment

class LoadingDialogFragment :
    BaseBindingDialogFragment<LoadingViewBinding>(
        LoadingViewBinding::class.java,
    ) {
    override fun setupView(savedInstanceState: Bundle?) {
        binding?.let {
            isCancelable = false
            it.loadingTitleTextView.text = ""
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.setOnKeyListener(DismissOnBackListener(this, 3))
    }
}
