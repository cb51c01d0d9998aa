/*
 * Shows the same option list as a popup placed above an anchor view, in a PopupWindow with a
 * transparent background that closes on a touch outside. The init block measures the content once,
 * before showing, so showAtAnchor can subtract the content's height from the anchor's screen
 * position. Picking an item forwards the string and then dismisses the popup, and every dismissal
 * calls BasePopup's onDismiss. Without a LayoutInflater, popupWindow stays null and showAtAnchor
 * does nothing.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.PopupParaphraseToneSelectBinding
import ai.fenribex.grammargpt.feature.home.adapters.ParaphraseDropDownOptionAdapter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.BasePopup

class PopupParaphraseToneLengthSelectV2(
    context: Context,
    items: List<String>,
    onItemClick: ((String) -> Unit),
) : BasePopup() {
    private lateinit var binding: PopupParaphraseToneSelectBinding
    private var popupWindow: PopupWindow? = null

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        if (layoutInflater != null) {
            binding = PopupParaphraseToneSelectBinding.inflate(layoutInflater, null, false)

            binding.rcvToneLength.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.rcvToneLength.adapter = ParaphraseDropDownOptionAdapter {
                onItemClick.invoke(it)
                dismissPopup()
            }.apply { submitList(items) }

            popupWindow = PopupWindow(context)
            // The transparent background, together with the outside-touch flag on the next line,
            // lets a touch outside the popup close it.
            popupWindow?.setBackgroundDrawable(ColorDrawable(0))
            popupWindow?.isOutsideTouchable = true
            // Measure the content up front so its height is known when showing above the anchor
            binding.root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            popupWindow?.contentView = binding.root
            popupWindow?.setOnDismissListener {
                onDismiss?.invoke()
            }
        }
    }

    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    fun isPopupShowing(): Boolean {
        return popupWindow?.isShowing == true
    }

    /**
     * offsetTop is the gap left between the popup's bottom edge and the anchor's top edge.
     */
    fun showAtAnchor(anchor: View, offsetTop: Int) {
        if (popupWindow != null) {
            val localPosition = IntArray(2)
            anchor.getLocationOnScreen(localPosition)
            // This reads the size measured in init; only the height is used below.
            val popupContentViewSize = Size(popupWindow!!.contentView.measuredWidth, popupWindow!!.contentView.measuredHeight)
            // The y value is the anchor's screen top minus the content height minus offsetTop. For
            // example, 800 − 300 − 16 = 484, which puts the popup's bottom 16 px above the anchor.
            // The x value is the anchor's left edge on screen.
            popupWindow?.showAtLocation(anchor, Gravity.TOP or Gravity.START, localPosition[0], localPosition[1] - popupContentViewSize.height - offsetTop)
        }
    }
}
