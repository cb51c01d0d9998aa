package unnamed

import android.content.DialogInterface

/** A dialog button that runs its action when clicked. */
class DialogButtonListener(val kind: Int, val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
