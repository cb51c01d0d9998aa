/*
 * Routes back-key presses from a dialog to one of five owners chosen by kind: 0 is a crop
 * activity, 1 and 2 are dialogs closed with close(true), and 3 or any other value is a fragment
 * that is dismissed. owner is cast on each key event, so a mismatched kind throws
 * ClassCastException only when a key arrives.
 */
package unnamed

import android.content.DialogInterface
import android.view.KeyEvent
import com.canhub.cropper.CropImageActivity

/**
 * A [DialogInterface.OnKeyListener] that handles the back key for the screen or dialog it belongs to.
 */
class DismissOnBackListener(
    @JvmField val owner: Any,
    @JvmField val kind: Int,
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        val owner = this.owner
        return when (kind) {
            0 -> {
                CropImageActivity.d0
                val activity = owner as CropImageActivity
                // Acting only on ACTION_UP runs o0 and finish once per press, not once for down
                // and again for up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    activity.o0()
                    activity.finish()
                }
                // Returns true for every key here, so the dialog never handles other keys itself.
                true
            }
            1 -> {
                val backKeyDialog = owner as BackKeyDialog
                // Any action of the back key counts, not only ACTION_UP; other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    backKeyDialog.close(true)
                    handled = true
                }
                handled
            }
            2 -> {
                val loadingDialog = owner as LoadingDSDialog
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    loadingDialog.close(true)
                    handled = true
                }
                handled
            }
            3 -> {
                val fragment = owner as LoadingDialogFragment
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss()
                    handled = true
                }
                handled
            }
            else -> {
                val fragment = owner as LoadingDialogFragment2
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fragment.dismiss()
                    handled = true
                }
                handled
            }
        }
    }
}
