/*
 * Shows a non-cancelable loading dialog with an optional title that only the back key can close;
 * the back key dismisses it and then calls onDismissPressed. loadingInfo must be set before
 * setupView runs, since it is read only there.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import co.solvaza.library.base.databinding.LoadingViewBinding
import co.solvaza.library.views.base.CommonBaseDialogFragment

class LoadingView : CommonBaseDialogFragment<LoadingViewBinding>(LoadingViewBinding::class.java) {

    var loadingInfo: String? = null
    var onDismissPressed: (() -> Unit)? = null

    override fun onResume() {
        super.onResume()
        // The key listener is set again on each resume, on the dialog that exists by then.
        dialog?.apply {
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@LoadingView.dismiss()
                    onDismissPressed?.invoke()
                    return@setOnKeyListener true
                } else false
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.let {
            isCancelable = false
            loadingInfo?.let { loadingInfo ->
                it.loadingTitleTextView.text = loadingInfo
            } ?: it.loadingTitleTextView.also {
                it.text = ""
            }
        }
    }
}
