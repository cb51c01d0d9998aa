/*
 * Shows a focusable drop-down list of string options in a PopupWindow just below an anchor view.
 * The init block inflates the layout, gives the list a vertical layout, and sets an adapter whose
 * click handler forwards the chosen string and then closes the popup. Every dismissal, whatever
 * its cause, calls BasePopup's onDismiss. If no LayoutInflater is available, popupWindow stays
 * null, so dismissPopup does nothing and isPopupShowing returns false.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.databinding.PopupParaphraseToneSelectBinding
import ai.fenribex.grammargpt.feature.home.adapters.ParaphraseDropDownOptionAdapter
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.BasePopup

class PopupParaphraseToneLengthSelect(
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
            // The last argument makes the window focusable, so it takes input focus while open and
            // a touch outside closes it.
            popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            binding.rcvToneLength.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.rcvToneLength.adapter = ParaphraseDropDownOptionAdapter {
                onItemClick.invoke(it)
                // Dismissing after the callback means the caller handles the choice before
                // onDismiss fires.
                dismissPopup()
            }.apply { submitList(items) }
            popupWindow?.setOnDismissListener {
                onDismiss?.invoke()
            }
        }
    }

    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    fun isPopupShowing(): Boolean {
        // Comparing with true turns a null window into false.
        return popupWindow?.isShowing == true
    }

    fun showAtAnchor(anchor: View, offsetBottom: Int): PopupWindow? {
        // If getViewRect gives no rectangle, nothing is shown and the window is returned
        // unchanged.
        val anchorLocation = getViewRect(anchor) ?: return popupWindow
        // The popup's top-left corner goes at the anchor's left edge and at its bottom plus
        // offsetBottom. For example, a bottom of 400 and an offset of 8 give a y of 408.
        popupWindow?.showAtLocation(anchor, Gravity.TOP or Gravity.START, anchorLocation.left, anchorLocation.bottom + offsetBottom)
        popupWindow?.isFocusable = true
        binding.root.requestFocus()
        return popupWindow
    }
}
