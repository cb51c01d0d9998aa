/*
 * Keeps a selected flag that starts off. A tap flips it, redraws the check icon and reports the
 * new value to the listener. select() turns it on from code without telling the listener.
 */
package ai.fenribex.grammargpt.core.ui.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.CustomRatingChoiceItemViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import unnamed.RatingChoiceListener

/** One reason on the rating sheet: a check circle and a title; a tap selects or clears it and tells the listener. */
class CustomRatingChoiceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    /**
     * Inflated without a parent, then added in init at full width.
     */
    private val binding = CustomRatingChoiceItemViewBinding.inflate(LayoutInflater.from(context))
    private var selectedOption = false
    private var listener: RatingChoiceListener? = null

    init {
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Draws the unchecked icon before any tap, since the flag starts false.
        updateIcon()
        setOnClickListener {
            selectedOption = !selectedOption
            updateIcon()
            // Until setListener is called, taps still toggle the icon but report nothing.
            listener?.onRatingChanged(selectedOption)
        }
    }

    fun setTitle(title: String) {
        binding.tvRatingTitle.text = title
    }

    fun isSelectedOption(): Boolean = selectedOption

    /**
     * Calling this again keeps the item selected, and it does not notify the listener.
     */
    fun select() {
        selectedOption = true
        updateIcon()
    }

    fun setListener(listener: RatingChoiceListener) {
        this.listener = listener
    }

    private fun updateIcon() {
        binding.ivCircleCheck.setImageResource(if (selectedOption) R.drawable.ic_check_circle else R.drawable.ic_unchecked)
    }
}
