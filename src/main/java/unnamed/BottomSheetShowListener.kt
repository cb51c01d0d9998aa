/*
 * Makes a bottom sheet dialog open fully expanded, and skip the collapsed state when dragged down,
 * by configuring the behavior of its design_bottom_sheet view.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet = bottomSheetDialog.findViewById<View>(
            R.id.design_bottom_sheet
        )
        // Nothing happens if the dialog has no such view.
        bottomSheet?.let {
            BottomSheetBehavior.from(it).apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

}
