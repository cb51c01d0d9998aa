package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewKeyboardErrorBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ErrorListener

class KeyboardErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var binding: ViewKeyboardErrorBinding
    /**
     * setListener must be called before the back button can be tapped, or reading this lateinit
     * throws.
     */
    private lateinit var listener: ErrorListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_error, this, false).also {
            addView(it)
        }.also {
            binding = ViewKeyboardErrorBinding.bind(it)
        }

        // Relies on the listener being set by the time of the first click, not at construction.
        binding.tvBackToKeyboard.setOnClickListener { listener.onBackTyping() }
    }

    fun setListener(errorListener: ErrorListener) {
        listener = errorListener
    }
}
