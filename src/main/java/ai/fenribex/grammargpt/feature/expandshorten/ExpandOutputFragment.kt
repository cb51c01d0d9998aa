package ai.fenribex.grammargpt.feature.expandshorten

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentExpandOutputBinding
import android.os.Bundle
import android.view.View
import android.view.View.MeasureSpec
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView
import ai.fenribex.grammargpt.ui.expand_ouput.CollapseAnimation
import ai.fenribex.grammargpt.ui.expand_ouput.ExpandAnimation

class ExpandOutputFragment : FreeUsageFragment<FragmentExpandOutputBinding>(FragmentExpandOutputBinding::class.java) {

    var output: String = ""
    var type: String = ""
    var explanation: String? = null

    override fun initViews() {

    }

    override fun onAdsResume() {
    }

    override fun setupView(savedInstanceState: Bundle?) {
        arguments?.apply {
            getString("INPUT", "")
            // Missing OUTPUT or TYPE arguments fall back to an empty string, while EXPLANATION
            // stays null when absent.
            output = getString("OUTPUT", "")
            type = getString("TYPE", "")
            explanation = getString("EXPLANATION")
        }
        // The block shows the output as read here, so later changes to output are not picked up.
        val text = output
        val block = { updateUI(text) }
        // Only touch the views while the fragment is attached
        if (isAdded) {
            try {
                block()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Shows [textResult] full size. A grammar result also gets its explanation under a drop-down;
     * without one the paragraph is reported as correct. Other results show the text alone.
     */
    private fun updateUI(textResult: String) {
        val b = binding ?: return
        b.imgClose.setOnClickListener { closeWithAds() }
        b.layoutDropDownExplain.setOnClickListener {
            // The arrow rotation doubles as the expanded state: 0 means collapsed and 180 means
            // expanded.
            if (b.ivDropDown.rotation == 0f) {
                expand(b.txtExplanation, b.ivDropDown)
            } else {
                collapse(b.txtExplanation, b.ivDropDown)
            }
        }
        b.txtTextResult.text = textResult
        if (type.startsWith("GRAMMAR_CHECK")) {
            b.txtExplanation.text = explanation?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.the_paragraph_is_grammatically_correct)
        } else {
            b.layoutDropDownExplain.visibility = View.GONE
            b.txtExplanation.visibility = View.GONE
        }
    }

    private fun collapse(v: View, ivDropDown: AppCompatImageView) {
        ivDropDown.rotation = 0f
        val initialHeight = v.measuredHeight
        val animation: Animation = CollapseAnimation(v, initialHeight)
        // The duration equals the height in dp, read as milliseconds, so the speed stays the same
        // on every screen density.
        animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }

    private fun expand(v: View, ivDropDown: AppCompatImageView) {
        ivDropDown.rotation = 180f
        // Measured at the parent's exact width with unbounded height, which gives the full wrapped
        // text height even while the view is GONE.
        v.measure(
            MeasureSpec.makeMeasureSpec((v.parent as View).width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        )
        val targetHeight = v.measuredHeight
        // The view starts almost flat so it does not flash at full height before the first frame.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation = ExpandAnimation(v, targetHeight)
        animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }
}
