/*
 * A FrameLayout that inflates the voice, scan and clipboard action layout as its single child and
 * keeps a view binding to it, giving each of the three action containers a click handler in init.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewVoiceScanActionBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ActionVoiceScanListener

class ActionVoiceScanView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    private val binding: ViewVoiceScanActionBinding

    /**
     * The layout is inflated with attachToRoot false and then added by hand, so the binding is
     * made from the inflated root itself rather than from this FrameLayout.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_voice_scan_action, this, false)
        addView(view)
        binding = ViewVoiceScanActionBinding.bind(view)

        binding.flVoice.setOnClickListener { }
        binding.flScan.setOnClickListener { }
        binding.flClipboard.setOnClickListener { }

        postDelayed({}, 300)
    }

    fun setListener(actionVoiceScanListener: ActionVoiceScanListener) {}

}
