/*
 * Shows a non-cancelable loading dialog that reveals a close button after a delay and reports a
 * timeout after a longer one. setupView posts both delayed tasks on the binding root. It sends the
 * close button, back key and dismissal into dismissDialog. dismissDialog acts only while the
 * activity lives and a fragment is registered under TAG, so the dialog must be shown with
 * getTag().
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import androidx.core.view.isVisible
import co.solvaza.library.base.databinding.LoadingViewDsBinding
import co.solvaza.library.R
import co.solvaza.library.extension.isViewVisible
import co.solvaza.library.views.base.CommonBaseDialogFragment

open class LoadingDSDialog :
    CommonBaseDialogFragment<LoadingViewDsBinding>(LoadingViewDsBinding::class.java) {

    companion object {
        private val TAG: String = "LoadingDSDialog"
        fun getTag(): String {
            return TAG
        }
    }

    /**
     * Seconds, multiplied by 1000 in setupView: the default 4 shows the close button after 4000
     * ms.
     */
    open fun timeShowButtonClose(): Int {
        return 4
    }

    open fun timeoutDismissDS(): Int {
        return 10
    }

    var onDismissPressed: ((Boolean) -> Unit)? = null


    /**
     * Timeout path: notifies onDismissPressed with true but leaves the dialog open.
     */
    private val dismissRun = Runnable { dismissDialog(false) }

    // When isDismiss is false the dialog stays open and only the callback is notified
    private fun dismissDialog(isDismiss: Boolean = true) {
        try {
            activity?.let { activity ->
                activity.supportFragmentManager.findFragmentByTag(TAG)?.let {
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        this.viewbinding?.root?.removeCallbacks(dismissRun)
                        // The callback gets true for the timeout and false for a user close; the
                        // pending timeout is removed first so it cannot fire afterwards.
                        onDismissPressed?.invoke((!isDismiss))
                        if (isDismiss) (it as LoadingDSDialog).dismiss()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        try {
            viewbinding?.let {
                it.root.postDelayed({
                    if (!it.btnClose.isViewVisible())
                        it.btnClose.isVisible = true
                }, 1000L * timeShowButtonClose())
                it.root.postDelayed(dismissRun, 1000L * timeoutDismissDS())
                isCancelable = false
                it.btnClose.setOnClickListener { dismissDialog() }
            } ?: dismissDialog()
            dialog?.apply {
                window?.setBackgroundDrawableResource(R.drawable.bg_layout_ds)
                setOnKeyListener { _, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog()
                        return@setOnKeyListener true
                    }
                    false
                }
                setOnDismissListener {
                    dismissDialog()
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }
}
