/*
 * A single action button whose click meaning depends on state: VOICE and VOICING route to
 * onVoiceAction, REQUEST routes to onRequestAction, and any other state does nothing.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardActionState
import ai.fenribex.grammargpt.databinding.LayoutKeyboardActionViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.KeyboardActionListener

class KeyboardActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    var binding: LayoutKeyboardActionViewBinding
    /**
     * Starts at VOICE and can only be changed from inside this class.
     */
    var state: KeyboardActionState = KeyboardActionState.VOICE
        private set

    init {
        binding = LayoutKeyboardActionViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setEventActionListener(listener: KeyboardActionListener) {
        // Each call replaces the previous root click handler, so only the latest listener receives
        // actions.
        binding.root.setOnClickListener { view ->
            when (state) {
                KeyboardActionState.VOICE,
                KeyboardActionState.VOICING -> listener.onVoiceAction()
                KeyboardActionState.REQUEST -> listener.onRequestAction()
                else -> Unit
            }
        }
    }
}
