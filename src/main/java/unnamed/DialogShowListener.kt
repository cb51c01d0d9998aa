package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.activity.ComponentActivity
import co.solvaza.library.R

/**
 * Hides the dialog's negative button, tints the positive button white unless the custom
 * dialog style is used, and sets the positive button's click listener.
 */
class DialogShowListener(val themeResId: Int, val context: ComponentActivity) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        val dialog = dialogInterface as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)!!.visibility = View.GONE
        val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        if (positive != null && themeResId != R.style.AlertDialogCustom) positive.setTextColor(-0x1)
        positive.setOnClickListener(ActivityClickListener(context, 2))
    }
}
