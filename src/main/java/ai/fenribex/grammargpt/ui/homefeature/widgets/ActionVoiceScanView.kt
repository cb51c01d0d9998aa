package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.databinding.ViewVoiceScanActionBinding
import ai.fenribex.grammargpt.ext.getClipboardText
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import unnamed.VoiceScanListener

class ActionVoiceScanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val binding: ViewVoiceScanActionBinding =
        ViewVoiceScanActionBinding.inflate(LayoutInflater.from(context), this, true).also {
            it.flVoice.setOnClickListener(::onVoiceClick)
            it.flScan.setOnClickListener(::onScanClick)
            // Uses the constructor's context for the clipboard read.
            it.flClipboard.setOnClickListener { onClipboardClick(context, it) }
            // The first clipboard check is posted to run 300 ms after inflation rather than during
            // construction.
            postDelayed({ scheduleClipboardUpdate() }, 300)
        }

    private fun scheduleClipboardUpdate() {
        updateClipboardState()
    }

    /**
     * Updates the state of the clipboard paste button based on clipboard content.
     * - When clipboard has text: Button is enabled and fully visible
     * - When clipboard is empty or doesn't contain text: Button is disabled and grayed out
     */
    fun updateClipboardState() {
        binding.apply {
            // A null clipboard or whitespace-only text counts as empty, so the button is disabled.
            val hasClipboardText = getClipboardText(context)?.trim()?.isNotEmpty() == true

            flClipboard.isEnabled = hasClipboardText
            flClipboard.isClickable = hasClipboardText
            // Half alpha is the only visual cue for the disabled paste button.
            flClipboard.alpha = if (hasClipboardText) 1.0f else 0.5f
        }
    }

    fun setListener(listener: VoiceScanListener) {

    }

    private fun onVoiceClick(view: View) {

    }


    private fun onClipboardClick(context: Context, view: View) {
        getClipboardText(context)
    }

    private fun onScanClick(view: View) {

    }
}
