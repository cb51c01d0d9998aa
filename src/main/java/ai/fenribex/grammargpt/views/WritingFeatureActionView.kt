/*
 * A FrameLayout that inflates its binding into itself and forwards taps on its modification and
 * action areas to listener. updateOptionLabels fills the type, tone and length labels for the
 * chosen option. setControlsDisabled toggles both tap areas together.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewWritingFeatureActionBinding
import ai.fenribex.grammargpt.ext.setViewEnabled
import ai.fenribex.grammargpt.ui.homefeature.writing.items.WritingOption

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import unnamed.WritingFeatureActionListener

class WritingFeatureActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var tone: String? = null
    var length: String? = null
    /**
     * While null, taps on both areas do nothing.
     */
    var listener: WritingFeatureActionListener? = null
    /**
     * Assigned once in init; the setter is private.
     */
    lateinit var binding: ViewWritingFeatureActionBinding
        private set

    /**
     * Set to GRAMMAR_CHECK in init; updateOptionLabels does not change it.
     */
    lateinit var writingOption: WritingOption

    init {
        // Passing true attaches the inflated layout to this view.
        binding = ViewWritingFeatureActionBinding.inflate(LayoutInflater.from(context), this, true)
        with(binding) {
            flWritingModification.setOnClickListener {
                listener?.onModificationClick()
            }
            flAction.setOnClickListener {
                listener?.onActionClick()
            }
        }
        writingOption = WritingOption.GRAMMAR_CHECK
    }

    /**
     * True disables both tap areas and false enables them, by passing the inverted flag to
     * setViewEnabled.
     */
    fun setControlsDisabled(isDisable: Boolean) {
        with(binding) {
            listOf(
                flWritingModification, flAction
            ).forEach {
                setViewEnabled(it, !isDisable)
            }
        }
    }

    /**
     * The parameter shadows the writingOption property, which stays unchanged.
     */
    fun updateOptionLabels(writingOption: WritingOption, tone: String?, length: String?) {
        with(binding) {
            when (writingOption) {
                // Shows the none text for tone and length and leaves the stored tone and length as
                // they were.
                WritingOption.GRAMMAR_CHECK -> {
                    tvWritingType.text = context.getString(R.string.grammar)
                    tvToneValue.text = context.getString(R.string.none)
                    tvLengthValue.text = context.getString(R.string.none)

                }

                WritingOption.PARAPHRASE -> {
                    tvWritingType.text = context.getString(R.string.paraphrase)
                    tvToneValue.text = tone
                    tvLengthValue.text = length
                    // Qualified with the class name because the parameters shadow these
                    // properties; only this branch stores them.
                    this@WritingFeatureActionView.tone = tone
                    this@WritingFeatureActionView.length = length
                }
            }
        }
    }
}
