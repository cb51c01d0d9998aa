package unnamed

import androidx.fragment.app.DialogFragment

/** Dismisses a dialog fragment (androidx `DialogFragment.dismiss`). */
object DialogDismisser {
    @JvmStatic
    fun dismiss(dialog: DialogFragment) = dialog.dismiss()
}
