package unnamed

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The app's confirm dialog. */
object GeneralUtils {
    /** Asks to confirm: [positiveClickListener] runs on the positive button, the negative one only closes. */
    @JvmStatic
    fun showDialog(
        context: Context, title: Int, message: Int, positiveLabel: Int, negativeLabel: Int, theme: Int,
        positiveClickListener: () -> Unit,
    ) {
        MaterialAlertDialogBuilder(context, theme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveLabel) { _, _ -> positiveClickListener() }
            .setNegativeButton(negativeLabel, null)
            .show()
    }
}
