/*
 * Draws one setup step in three looks. Active shows the step label and enables the row. Pending
 * and completed hide that label, show the title row and disable the row; they differ only in the
 * check mark and the title color. setTitle fills both labels, so the text matches in every look,
 * and setItemClick listens on the root view.
 */
package ai.fenribex.grammargpt.ui.keyboard.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewKeyboardSetupStateBinding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setEnabledState
import ai.fenribex.grammargpt.ext.show
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

class KeyboardSetupStateItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToRoot true, so the layout becomes a child of this FrameLayout.
     */
    val binding = ViewKeyboardSetupStateBinding.inflate(LayoutInflater.from(context), this, true)

    fun setCompletedState() {
        binding.tvStepSetupKeyboard.hide()
        binding.llSetupKeyboard.show()
        binding.ivCheck.show()

        binding.tvTitle.setTextColor(binding.tvTitle.context.getContextColor(R.color.color_daynight_black80))
        binding.root.setEnabledState(false)
    }

    fun setPendingState() {
        binding.tvStepSetupKeyboard.hide()
        binding.llSetupKeyboard.show()
        binding.ivCheck.hide()

        binding.tvTitle.setTextColor(binding.tvTitle.context.getContextColor(R.color.color_daynight_black30))
        binding.root.setEnabledState(false)
    }

    /**
     * Leaves the title color and the check mark alone, so they keep whatever the previous state
     * set.
     */
    fun setActiveState() {
        binding.tvStepSetupKeyboard.show()
        binding.llSetupKeyboard.hide()
        binding.root.setEnabledState(true)
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
        binding.tvStepSetupKeyboard.text = title
    }

    fun setItemClick(listener: () -> Unit) {
        binding.root.setOnClickListener {
            listener.invoke()
        }
    }
}
