/*
 * Bar with a feature label plus length and tone selectors whose visibility and label text follow
 * the chosen Endpoint. The three child views are exposed through getters for callers. setIsEnable
 * switches all three together through setViewEnabled.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ViewFeatureSelectOptionBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import unnamed.FeatureSelectListener
import unnamed.hideViews
import unnamed.setViewEnabled
import unnamed.showViews

class FeatureSelectOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    var length: String? = null
    var tone: String? = null


    private val binding: ViewFeatureSelectOptionBinding
    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_feature_select_option, this, false)
        addView(root)

        binding = ViewFeatureSelectOptionBinding.bind(root)

        binding.llToneSelect.setOnClickListener {
        }

        binding.llLengthSelect.setOnClickListener {
        }

        binding.tvFeatureSelect.setOnClickListener {
        }
    }

    /**
     * Returns the row itself, so a caller can set its own listeners or state on it.
     */
    fun getLengthView(): LinearLayout {
        return binding.llLengthSelect
    }

    fun getToneView(): LinearLayout {
        return binding.llToneSelect
    }

    fun getFeatureSelectView(): AppCompatTextView {
        return binding.tvFeatureSelect
    }

    fun setIsEnable(isEnable: Boolean) {
        listOf(binding.llLengthSelect, binding.llToneSelect, binding.tvFeatureSelect).forEach {
            setViewEnabled(it, isEnable)
        }
    }

    fun setListener(l: FeatureSelectListener) {
    }

    fun setSelectedFeature(endpoint: Endpoint) {

        // REPHRASE hides both the length and tone selectors; every other Endpoint shows them, so
        // switching away from REPHRASE restores them.
        if (endpoint == Endpoint.REPHRASE)  hideViews(listOf(binding.llLengthSelect, binding.llToneSelect))
        else showViews(listOf(binding.llLengthSelect, binding.llToneSelect))

        // Labels are read through the root layout's context; any Endpoint value outside these five
        // maps to null.
        val feature = when (endpoint) {
            Endpoint.GRAMMAR -> binding.rootLayout.context.getString(R.string.grammar_check)
            Endpoint.REPHRASE -> binding.rootLayout.context.getString(R.string.paraphrase)
            Endpoint.EMAIL -> binding.rootLayout.context.getString(R.string.email)
            Endpoint.DICTIONARY -> binding.rootLayout.context.getString(R.string.dictionary)
            Endpoint.SYNONYM -> binding.rootLayout.context.getString(R.string.word_relations)

            else -> null
        }

        // A null label leaves the previous text in place; for example, an unlisted Endpoint chosen
        // after GRAMMAR keeps the grammar check label.
        feature?.let {
            binding.tvFeatureSelect.text = it
        }
    }

}
