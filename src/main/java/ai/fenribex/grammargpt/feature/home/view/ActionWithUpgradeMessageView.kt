/*
 * A FrameLayout that holds an action button and an upgrade message: init inflates the layout as
 * its only child and binds it, and setMessage puts styled text built by the caller into the
 * message view.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewActionWithUpgradeMessageBinding
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.UpgradeMessageListener

class ActionWithUpgradeMessageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private val binding: ViewActionWithUpgradeMessageBinding

    init {
        // attachToRoot is false so that the inflated root can be added explicitly and then bound
        // directly.
        val view = LayoutInflater.from(context).inflate(R.layout.view_action_with_upgrade_message, this, false)
        addView(view)
        binding = ViewActionWithUpgradeMessageBinding.bind(view)

        binding.btnAction.setOnClickListener { }
        binding.tvMessageUpgrade.setOnClickListener {}
    }

    /**
     * Taking a SpannableString keeps any styling spans the caller applied on the displayed text.
     */
    fun setMessage(message: SpannableString) {
        binding.tvMessageUpgrade.text = message
    }

    fun setListener(listener: UpgradeMessageListener) {}

}
