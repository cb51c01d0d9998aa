/*
 * Shows the library's loading layout as a dialog that cannot be cancelled, with its title text
 * cleared. A key listener is attached to the dialog each time it resumes.
 */
package unnamed

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.R
import co.solvaza.library.views.base.CommonBaseDialogFragmentNoBinding

class LoadingDialogFragment2 : CommonBaseDialogFragmentNoBinding() {

    override fun getLayoutId() = R.layout.loading_view

    override fun onViewCreated(savedInstanceState: Bundle?) {
        isCancelable = false
        view?.findViewById<AppCompatTextView>(R.id.loadingTitleTextView)?.run {
            text = ""
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.setOnKeyListener(DismissOnBackListener(this, 4))
    }
}
