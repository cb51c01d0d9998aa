/*
 * Shows a non-cancelable loading dialog that reveals a close button after 4 seconds and dismisses
 * itself after 10 seconds through timeoutRunnable. Both delays are posted on the root view of the
 * layout, so they start only when that layout is found. dismissLoading cancels the 10-second
 * timeout and, on success, dismisses the fragment registered under the tag "LoadingDSDialog", so
 * the dialog must be shown with that tag to be found. Exceptions in these paths are caught and not
 * rethrown.
 */
package unnamed

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import co.solvaza.library.R
import co.solvaza.library.views.base.CommonBaseDialogFragmentNoBinding

open class LoadingDSDialog : CommonBaseDialogFragmentNoBinding() {
    val timeoutRunnable = Runnable {
        try {
            // Dismisses only while the fragment is attached and its activity is neither destroyed
            // nor finishing.
            if (isAdded && !activity?.isDestroyed!! && !activity?.isFinishing!!) {
                activity?.runOnUiThread {
                    dismiss()
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    final override val layoutId: Int
        get() = R.layout.loading_view_ds

    final override fun setupViews(savedInstanceState: Bundle?) {
        try {
            val loadingLayout = view?.findViewById<RelativeLayout>(R.id.layout)
            val btnClose = view?.findViewById<ImageView>(R.id.btn_close)

            loadingLayout?.let {
                it.rootView.postDelayed({
                    btnClose?.visibility = View.VISIBLE
                }, 4 * 1000L)
                it.rootView.postDelayed(timeoutRunnable, 10 * 1000L)
            }
            // Outside touches and the default back handling no longer dismiss, but the key
            // listener below still dismisses on the back key and consumes it.
            isCancelable = false
            btnClose?.setOnClickListener {
                dismiss()
            }
            dialog?.apply {
                window?.setBackgroundDrawableResource(R.drawable.bg_layout_ds)
                setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss()
                        return@setOnKeyListener true
                    }
                    false
                }
                setOnDismissListener {
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    fun dismissLoading(success: Boolean) {
        try {
            val activity = activity
            if (activity != null) {
                val loadingView = activity.supportFragmentManager.findFragmentByTag("LoadingDSDialog")
                if (loadingView != null && !activity.isDestroyed && !activity.isFinishing) {
                    view?.findViewById<RelativeLayout>(R.id.layout)?.rootView?.apply {
                        // The timeout is removed even when success is false, which leaves the
                        // dialog open until it is closed by the button or the back key.
                        removeCallbacks(timeoutRunnable)
                    }
                    if (success)
                        (loadingView as LoadingDSDialog).dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
