/*
 * A FrameLayout that inflates its layout into itself. During inflation it routes taps on the
 * action button and on the upgrade message text to its own private handlers, and setMessage
 * replaces the message text with a styled span.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.databinding.ViewActionWithUpgradeMessageBinding
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import unnamed.UpgradeMessageListener

class ActionWithUpgradeMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    val binding: ViewActionWithUpgradeMessageBinding =
        ViewActionWithUpgradeMessageBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.btnAction.setOnClickListener(::onActionClick)
            it.tvMessageUpgrade.setOnClickListener {
                onUpgradeMessageClick(it)
            }
        }

    fun setListener(listener: UpgradeMessageListener) {

    }

    /**
     * Takes a SpannableString so callers can keep styling, or spans such as clickable parts,
     * within the message.
     */
    fun setMessage(message: SpannableString) {
        binding.tvMessageUpgrade.text = message
    }

    private fun onActionClick(view: View) {

    }

    private fun onUpgradeMessageClick(view: View) {

    }
}
