/*
 * Same loading dialog as the binding-based variant, but the layout comes from getLayoutResourceId
 * and views are found by id. setupView posts the close-button reveal and the timeout on the
 * rootView of the view with id layout. dismissDialog removes the timeout from that same view, so
 * both lookups must reach it for the cancel to work. The class shares the TAG string with
 * LoadingDSDialog, and dismissDialog acts only if a fragment under that tag exists.
 */
package co.solvaza.library.views.customs

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import co.solvaza.library.R
import co.solvaza.library.views.base.CommonBaseDialogFragmentNoBinding

open class LoadingDSDialogNoBinding :
    CommonBaseDialogFragmentNoBinding() {

    companion object {
        private val TAG: String = "LoadingDSDialog"
        fun getTag(): String {
            return TAG
        }
    }

    open fun timeShowButtonClose(): Int {
        return 4
    }

    open fun timeoutDismissDS(): Int {
        return 10
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.loading_view_ds
    }

    var onDismissPressed: ((Boolean) -> Unit)? = null


    /**
     * After timeoutDismissDS seconds (default 10, so 10000 ms) this reports true to
     * onDismissPressed without closing the dialog.
     */
    private val dismissRun = Runnable { dismissDialog(false) }

    // When isDismiss is false the dialog stays open and only the callback is notified
    private fun dismissDialog(isDismiss: Boolean = true) {
        try {
            activity?.let { activity ->
                activity.supportFragmentManager.findFragmentByTag(TAG)?.let {
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        this.view?.findViewById<RelativeLayout>(R.id.layout)?.rootView?.removeCallbacks(dismissRun)
                        onDismissPressed?.invoke((!isDismiss))
                        // dismissAllowingStateLoss lets the close go ahead even after the
                        // activity's state has been saved.
                        if (isDismiss) (it as LoadingDSDialogNoBinding).dismissAllowingStateLoss()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun setupView(savedInstanceState: Bundle?) {
        try {
            val root = this.view?.findViewById<RelativeLayout>(R.id.layout)?.rootView
            val btnClose = this.view?.findViewById<ImageView>(R.id.btn_close)

            // If the layout view is missing nothing is posted, so neither the button reveal nor
            // the timeout happens, but the back key can still close the dialog.
            root?.apply {
                root.postDelayed({
                    btnClose?.isVisible = true
                }, 1000L * timeShowButtonClose())
                root.postDelayed(dismissRun, 1000L * timeoutDismissDS())
            }

            isCancelable = false

            btnClose?.setOnClickListener {
                dismissDialog()
            }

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
