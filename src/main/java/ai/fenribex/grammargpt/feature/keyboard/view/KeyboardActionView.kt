/*
 * Inflates the keyboard action layout into this FrameLayout and exposes its view binding so
 * callers can reach the child views.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardActionViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ActionListener

class KeyboardActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var binding: LayoutKeyboardActionViewBinding

    init {
        // Inflates with attachToRoot false, then adds and binds that same view, so the non-null
        // binding is set before init finishes.
        LayoutInflater.from(context).inflate(R.layout.layout_keyboard_action_view, this, false)
            .also { addView(it) }.also { binding = LayoutKeyboardActionViewBinding.bind(it) }
    }

    fun setEventActionListener(listener: ActionListener) = binding.root.setOnClickListener {
    }

    /**
     * Returns VOICE on every call, whatever the view is showing.
     */
    fun getState(): KeyboardActionState {
        return KeyboardActionState.VOICE
    }

}
