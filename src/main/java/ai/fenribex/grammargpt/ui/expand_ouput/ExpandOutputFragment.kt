/*
 * Shows a stored result text and, depending on the type argument, an explanation in a section that
 * the user opens or closes from a drop-down row. setupView reads the input, result and type
 * arguments, then viewGrammarCheckResult wires the close and drop-down clicks and fills the text
 * views. The drop-down icon's rotation doubles as the open state: expand sets it to 180 and
 * collapse back to 0, and each starts the matching height animation on the explanation view.
 */
package ai.fenribex.grammargpt.ui.expand_ouput

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageFragment
import ai.fenribex.grammargpt.databinding.FragmentExpandOutputBinding
import ai.fenribex.grammargpt.models.GrammarExplanationHelper
import android.os.Bundle
import android.view.View
import android.view.View.MeasureSpec
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatImageView

class ExpandOutputFragment :
    DailyFreeUsageFragment<FragmentExpandOutputBinding>(FragmentExpandOutputBinding::class.java) {
    private var input: String = ""
    private var result: String = ""
    private var type: String = ""
    /**
     * Duration is the height in density-independent pixels taken as milliseconds, e.g. 600 px at
     * density 3 gives 200 ms.
     */
    private fun collapse(v: View, ivDropDown: AppCompatImageView) {
        ivDropDown.rotation = 0f
        val initialHeight = v.measuredHeight
        val animation: Animation = CollapseAnimation(v, initialHeight)
        animation.duration =
            (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }

    private fun expand(v: View, ivDropDown: AppCompatImageView) {
        ivDropDown.rotation = 180f
        // Measures the view at the parent's exact width with unbounded height to learn its full
        // wrapped height before it is shown.
        val matchParentMeasureSpec =
            MeasureSpec.makeMeasureSpec((v.parent as View).width, MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec =
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight = v.measuredHeight
        // Starts from a 1 px height so the view becomes visible without jumping to its full size
        // before the first frame.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation: Animation = ExpandAnimation(v, targetHeight)
        animation.duration =
            (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }

    override fun setupView(savedInstanceState: Bundle?) {
        arguments?.let {
            input = it.getString(INPUT_PARAM, "")
            result = it.getString(RESULT_PARAM, "")
            type = it.getString(TYPE_PARAM, "")
        }
        viewGrammarCheckResult(result)
    }

    private fun viewGrammarCheckResult(textResult: String) {
        inFragmentVisible {
            viewbinding?.apply {
                imgClose.setOnClickListener {
                    handleGoBack()
                }
                layoutDropDownExplain.setOnClickListener {
                    // Rotation 0 means closed, so this click opens the section; any other rotation
                    // closes it.
                    if (ivDropDown.rotation == 0f) {
                        expand(txtExplanation, ivDropDown)
                    } else {
                        collapse(txtExplanation, ivDropDown)
                    }
                }

                var correctedString = textResult
                when (type) {
                    "GRAMMAR_CHECK" -> {

                        // GRAMMAR_CHECK parses the result into a helper object; a null parse keeps
                        // the full text and the default explanation.
                        val grammarExplanationResult =
                            GrammarExplanationHelper.get(textResult)
                        // Use the corrected sentence if available, otherwise fall back to the full string
                        grammarExplanationResult?.correctedSentence?.let {
                            correctedString = it
                        }

                        txtTextResult.text = correctedString
                        var explanationStringValue: CharSequence? =
                            grammarExplanationResult?.explanationWithFormat
                        if (explanationStringValue.isNullOrEmpty()) {
                            explanationStringValue =
                                getString(R.string.the_paragraph_is_grammatically_correct)
                        }
                        txtExplanation.text = explanationStringValue
                    }

                    "GRAMMAR_CHECK_V2" -> {
                        // An empty result leaves both text views as the layout set them.
                        if (correctedString.isNotEmpty()) {
                            // Blocks are separated by blank lines: the first is the corrected text
                            // and the last the explanation, e.g. "A\n\nB" gives A and B; with no
                            // blank line both views show the whole text.
                            val splitResult = correctedString.split("\n\n")
                            txtTextResult.text = if (splitResult.isEmpty()) "" else splitResult.first()
                            txtExplanation.text = if (splitResult.isEmpty()) getString(R.string.the_paragraph_is_grammatically_correct) else splitResult.last()
                        }
                    }

                    else -> {
                        // Other types hide the explanation section and show the result argument as
                        // is.
                        layoutDropDownExplain.visibility = View.GONE
                        txtExplanation.visibility = View.GONE
                        txtTextResult.text = result
                    }
                }

            }
        }
    }

    override fun updateFreeUsage() {

    }

    override fun onPremiumDowngraded() {

    }

    companion object {
        const val INPUT_PARAM = "INPUT"
        const val RESULT_PARAM = "OUTPUT"
        const val TYPE_PARAM = "TYPE"
    }

}
