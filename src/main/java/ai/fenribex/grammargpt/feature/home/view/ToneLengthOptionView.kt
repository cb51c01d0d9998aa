/*
 * Holds a bottom bar with a length selector and a tone selector. Each selector is given a
 * ToneOptionClickListener with this view and a code: 0 for length, 1 for tone. toneLengthPair
 * reads the current labels back as (tone, length). A ToneLengthListener passed to setListener is
 * kept in the internal listener field.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewToneLengthBottomOptionBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import unnamed.ToneLengthListener
import unnamed.ToneOptionClickListener

class ToneLengthOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without attaching and then added by hand, so the bar is ready and is this view's
     * child as soon as construction starts.
     */
    val binding: ViewToneLengthBottomOptionBinding =
        ViewToneLengthBottomOptionBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_tone_length_bottom_option, this, false).also {
                addView(it)
            },
        )

    val lengthView: LinearLayout
        get() = binding.llLengthSelect

    val toneView: LinearLayout
        get() = binding.llToneSelect

    val toneLengthPair: Pair<String, String>
        get() = Pair(binding.tvToneValue.text.toString(), binding.tvLengthValue.text.toString())

    init {
        binding.llLengthSelect.setOnClickListener(ToneOptionClickListener(this, 0))
        binding.llToneSelect.setOnClickListener(ToneOptionClickListener(this, 1))
    }

    internal var listener: ToneLengthListener? = null

    fun setListener(l: ToneLengthListener) {
        listener = l
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
