/*
 * A collapsible explanation panel: tapping flExplanation shows or hides tvExplanation and turns
 * the dropdown arrow. The arrow's rotation is 0 when collapsed and 180 when expanded, and together
 * with the text's visibility it is the only record of the state. setExplainText collapses the
 * panel each time new text arrives, and setExpanded changes the state without notifying anyone.
 * Only a tap reports the new state to the expand-changed listener, and calculateFullHeight
 * measures the panel at its current width.
 */
package ai.fenribex.grammargpt.feature.grammar.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.CustomExplanationGrammarViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.hide
import unnamed.show

class CustomExplanationGrammarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_FLAG,
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private const val DEFAULT_FLAG = 0
    }

    private var onExpandChangedListener: ((isExpanded: Boolean) -> Unit)? = null
    private val viewBinding: CustomExplanationGrammarViewBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_explanation_grammar_view, this)
        viewBinding = CustomExplanationGrammarViewBinding.bind(this)
        viewBinding.tvExplanation.hide()
        // Starting at 0 means the first tap takes the expand branch.
        viewBinding.ivDropDown.rotation = 0f
        viewBinding.flExplanation.setOnClickListener {
            // Exact float comparison works here because this class only ever assigns 0f or 180f.
            if (viewBinding.ivDropDown.rotation == 0f) {
                // The height is reset to WRAP_CONTENT before showing, so the explanation sizes to
                // its text whatever height it had before.
                viewBinding.tvExplanation.layoutParams.height = LayoutParams.WRAP_CONTENT
                viewBinding.tvExplanation.show()
                viewBinding.ivDropDown.rotation = 180f
            } else {
                viewBinding.tvExplanation.hide()
                viewBinding.ivDropDown.rotation = 0f
            }

            // The listener is told the panel is expanded only when the arrow is at 180 and the
            // text is visible.
            onExpandChangedListener?.invoke(
                viewBinding.ivDropDown.rotation == 180f && viewBinding.tvExplanation.visibility == View.VISIBLE
            )
        }
    }

    private var onExpandListener: (() -> Unit)? = null

    fun setExpanded(expanded: Boolean) {
        // Expanded means the arrow is turned down and the explanation is shown
        val currentlyExpanded =
            viewBinding.ivDropDown.rotation == 180f && viewBinding.tvExplanation.visibility == View.VISIBLE
        // This returns early when the panel is already in the requested state, so repeated calls
        // do not touch the layout. Unlike a tap, this path never calls the expand-changed
        // listener.
        if (currentlyExpanded == expanded)
            return

        if (expanded) {
            viewBinding.tvExplanation.layoutParams.height = LayoutParams.WRAP_CONTENT
            viewBinding.tvExplanation.show()
            viewBinding.ivDropDown.rotation = 180f
        } else {
            viewBinding.tvExplanation.hide()
            viewBinding.ivDropDown.rotation = 0f
        }
    }

    fun setExplainText(text: String?) {
        // A null text is shown as an empty string.
        viewBinding.tvExplanation.text = text ?: ""
        // New text always starts collapsed, and the clickable header is made visible even if it
        // was hidden.
        viewBinding.tvExplanation.hide()
        viewBinding.ivDropDown.rotation = 0f
        viewBinding.flExplanation.show()
    }

    /** The view's full height in dp at its current width, with the explanation shown. */
    fun calculateFullHeight(): Int {
        // The width is fixed to the current width and the height is left unspecified, so children
        // take their natural height. Before the first layout the width is 0, so the measurement
        // uses a zero width.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // Pixels are converted to dp with the fraction dropped. For example, 301 px at density 2.0
        // gives 150.
        return (measuredHeight / resources.displayMetrics.density).toInt()
    }

    fun setOnExpandChangedListener(listener: (isExpanded: Boolean) -> Unit) {
        onExpandChangedListener = listener
    }

    fun setOnExpandListener(listener: () -> Unit) {
        onExpandListener = listener
    }
}
