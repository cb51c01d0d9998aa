/*
 * A card for one keyboard setup step that inflates its own layout and switches between two looks.
 * showInactive shows the setup container, hides the step label and check icon, greys the title and
 * disables the inner root. showActive swaps the step label and container back and re-enables the
 * root. setTitle writes both text views, so the title shows in either state.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewKeyboardSetupStateBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import unnamed.ViewUtils

class KeyboardSetupStateItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**
     * The layout is inflated with attachToRoot false and then added by hand, so binding.root is a
     * child of this FrameLayout. Click and enabled calls below act on that child, not on this
     * view.
     */
    private val binding = ViewKeyboardSetupStateBinding.bind(
        LayoutInflater.from(context)
            .inflate(R.layout.view_keyboard_setup_state, this, false)
            .also { addView(it) })

    fun showInactive() {
        ViewUtils.hide(binding.tvStepSetupKeyboard)
        ViewUtils.show(binding.llSetupKeyboard)
        ViewUtils.hide(binding.ivCheck)
        binding.tvTitle.setTextColor(
            ContextCompat.getColor(binding.tvTitle.context, R.color.color_daynight_black30)
        )
        ViewUtils.setViewEnabled(binding.root, false)
    }

    fun showActive() {
        ViewUtils.show(binding.tvStepSetupKeyboard)
        ViewUtils.hide(binding.llSetupKeyboard)
        ViewUtils.setViewEnabled(binding.root, true)
    }

    fun setItemClick(listener: () -> Unit) {
        binding.root.setOnClickListener {
            listener()
        }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
        binding.tvStepSetupKeyboard.text = title
    }
}
