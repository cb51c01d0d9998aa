/*
 * A bottom bar with a tone selector and a length selector, inflated into itself at construction so
 * the binding always exists. Callers get the two selector containers to hook up their own
 * handling, and they read the shown values back as text.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.databinding.ViewToneLengthBottomOptionBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import unnamed.ToneLengthListener

class ToneLengthOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val binding: ViewToneLengthBottomOptionBinding =
        ViewToneLengthBottomOptionBinding.inflate(LayoutInflater.from(context), this, true).apply {
            llLengthSelect.setOnClickListener { v -> onLengthSelectClick(v) }
            llToneSelect.setOnClickListener { v -> onToneSelectClick(v) }
        }

    fun setListener(listener: ToneLengthListener) {}
    private fun onToneSelectClick(it: View) {}
    private fun onLengthSelectClick(it: View) {}
    fun getToneView(): LinearLayout = binding.llToneSelect
    fun getLengthView(): LinearLayout = binding.llLengthSelect
    /**
     * First is the tone text and second is the length text, exactly as currently displayed.
     */
    fun getToneLengthPair() = Pair(binding.tvToneValue.text.toString(), binding.tvLengthValue.text.toString())
}
