/*
 * Shows a keyboard error panel with a title, a description and a back-to-keyboard button, and
 * forwards that button's taps to an ErrorListener. The host must call setListener before the
 * button can be tapped. It may call updateTheme to recolour the text for light or dark mode.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewKeyboardErrorBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ErrorListener
import unnamed.ThemeUtils

class KeyboardErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var binding: ViewKeyboardErrorBinding
    private lateinit var listener: ErrorListener

    init {
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_error, this, false).also {
            addView(it)
        }.also {
            binding = ViewKeyboardErrorBinding.bind(it)
        }

        // The lambda reads listener only when tapped, so wiring it here before setListener is
        // fine. A tap before setListener throws, because the lateinit property is still unset.
        binding.tvBackToKeyboard.setOnClickListener { listener.onBackTyping() }
    }

    fun setListener(errorListener: ErrorListener) {
        listener = errorListener
    }

    /** Text colours for the keyboard's light or dark theme. */
    fun updateTheme() {
        binding.tvKeyboardErrorTitle.setTextColor(ThemeUtils.getTextColor(context))
        binding.tvKeyboardDes.setTextColor(ThemeUtils.getSecondaryTextColor(context))
        binding.tvBackToKeyboard.setTextColor(ThemeUtils.getTextColor(context))
    }
}
