/*
 * Handles a click on an image in a row. Slot 0 records the clicked index in picker.j and any other
 * slot in picker.k, where -1 means nothing was selected before. The previously selected child
 * becomes unselected and clickable again, the clicked image becomes selected and unclickable, and
 * then picker.i0() runs.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.emoji2.emojipicker.f

class EmojiTabClickListener(
    val slot: Int,
    val picker: f,
    val rowLayout: LinearLayout,
    val index: Int,
    val imageView: ImageView
) : View.OnClickListener {

    override fun onClick(view: View) {
        var previousSelected: View? = null

        if (slot == 0) {
            val j = picker.j
            if (j != -1) {
                previousSelected = rowLayout.getChildAt(j)
            }
            picker.j = index
        } else {
            val k = picker.k
            if (k != -1) {
                previousSelected = rowLayout.getChildAt(k)
            }
            picker.k = index
        }

        if (previousSelected != null) {
            previousSelected.isSelected = false
            previousSelected.isClickable = true
        }

        imageView.isClickable = false
        imageView.isSelected = true
        picker.i0()
    }
}
