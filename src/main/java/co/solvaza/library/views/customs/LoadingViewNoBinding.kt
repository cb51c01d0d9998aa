/*
 * Binding-free form of the loading dialog. It inflates the loading_view layout, finds the title by
 * id and fills it from loadingInfo. On resume it makes the back key dismiss the dialog and then
 * call onDismissPressed.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.R
import co.solvaza.library.views.base.CommonBaseDialogFragmentNoBinding

/*
 * A dialog to show user that app is loading
 */
class LoadingViewNoBinding : CommonBaseDialogFragmentNoBinding() {
    var loadingInfo: String? = null
    var onDismissPressed: (() -> Unit)? = null

    override fun getLayoutResourceId(): Int {
        return R.layout.loading_view
    }

    override fun onResume() {
        super.onResume()
        dialog?.apply {
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@LoadingViewNoBinding.dismiss()
                    onDismissPressed?.invoke()
                    return@setOnKeyListener true
                } else false
            }
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        isCancelable = false
        // A missing title view is skipped, and a null loadingInfo clears any existing text.
        val titleTextview = view?.findViewById<AppCompatTextView>(R.id.loadingTitleTextView)
        loadingInfo?.let {
            titleTextview?.text = it
        } ?: run {
            titleTextview?.text = ""
        }
    }
}
