/*
 * Inflates the keyboard result action layout into this FrameLayout and exposes its binding so
 * callers can reach and wire its child views. The class adds no behaviour of its own.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardResultActionViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class KeyboardResultActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var binding: LayoutKeyboardResultActionViewBinding
    init {
        // Inflates without attaching, then adds and binds the same view, so binding is set before
        // init finishes.
        LayoutInflater.from(context).inflate(R.layout.layout_keyboard_result_action_view, this, false)
            .also { addView(it) }
            .also { binding = LayoutKeyboardResultActionViewBinding.bind(it) }
    }
}
