/*
 * A three-tab row for grammar, paraphrase and synonyms, whose layout is inflated in a callback
 * posted from the constructor. Each tab click goes straight to the registered
 * TabSelectionListener. Clicks do not change the selection, so the caller must call
 * setSelectedItem. The chosen index is kept in selectedIndex even while no binding exists, and it
 * is applied again after inflation and after reattachment.
 */
package ai.fenribex.grammargpt.ui.homefeature.widgets

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.ViewFeatureTabLayoutV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.ext.setEnabledState
import ai.fenribex.grammargpt.models.Endpoint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import unnamed.FontProvider
import unnamed.SpanTextUtils
import unnamed.TabSelectionListener

class FeatureTabLayoutViewV2  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle){
    /**
     * Null until the posted inflation runs, and again from detach until reattach. Every method
     * that touches the tabs checks it first.
     */
    private var binding: ViewFeatureTabLayoutV2Binding? = null
    private var tabViewListener: TabSelectionListener? = null
    /**
     * 0 means grammar, 1 means paraphrase, and any other value means synonyms. It is stored so
     * that a selection made while there is no binding is not lost.
     */
    private var selectedIndex = 0
    private var endpoint: Endpoint = Endpoint.GRAMMAR

    init {
        // The layout is inflated once the view has been posted to its message queue
        post { initView(context, this) }
    }

    private fun onGrammarClick(it: View) {
        tabViewListener?.onGrammarTabClicked()
    }

    private fun onParaphraseClick(it: View) {
        tabViewListener?.onParaphraseTabClicked()
    }

    private fun onSynonymsClick(it: View) {
        tabViewListener?.onSynonymsTabClicked()
    }

    /**
     * Does nothing while binding is null, which is before the posted inflation and while detached.
     */
    fun setTabsDisabled(isDisable: Boolean) {
        binding?.apply {
            listOf(
                tvTabGrammar,
                tvTabParaphrase,
                tvTabSynonyms
            ).forEach {
                tv -> tv.setEnabledState(!isDisable)
            }
        }
    }

    /**
     * Restyles all three tabs in one pass. The tab identical to viewSelected gets the green
     * border, green text and selected typeface, and the others get the gray border, black80 text
     * and unselected typeface. A view that is none of the three tabs leaves all three unselected.
     */
    fun updateSelection(viewSelected: AppCompatTextView) {
        binding?.apply {
            listOf(
                tvTabGrammar,
                tvTabParaphrase,
                tvTabSynonyms
            ).forEach { view ->
                val isSelected = view == viewSelected
                // The text is read as a plain string, which drops earlier spans, so the new spans
                // are built on the bare text.
                val text = view.text.toString()
                view.background = view.context.getContextDrawable(
                    if (isSelected) R.drawable.bg_ripple_shape_daynight_button_green_radius_16_border
                    else R.drawable.bg_transparent_radius_16_border_gray
                )
                view.setTextColor(
                    view.context.getContextColor(
                        if (isSelected) R.color.color_button_green
                        else R.color.color_daynight_black80
                    )
                )
                view.text = SpanTextUtils.applySpans(
                    text,
                    FontProvider.getTypeface(view.context, isSelected)
                )
            }
        }
    }

    /**
     * Called setSelectedItem(2) right after construction? The synonyms tab gets its styling here,
     * once the layout is attached to this view.
     */
    private fun initView(context: Context, v: FeatureTabLayoutViewV2) {
        binding = ViewFeatureTabLayoutV2Binding.inflate(LayoutInflater.from(context), v, true).apply {
            tvTabGrammar.setOnClickListener { v -> onGrammarClick(v) }
            tvTabParaphrase.setOnClickListener { v -> onParaphraseClick(v) }
            tvTabSynonyms.setOnClickListener { v -> onSynonymsClick(v) }
        }
        setSelectedItem(selectedIndex)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the binding but keeps the inflated tabs, so they are taken back here and
        // later selections and disabling reach them. Before the posted inflation there is no child.
        if (binding == null && childCount > 0) {
            binding = ViewFeatureTabLayoutV2Binding.bind(getChildAt(0))
            setSelectedItem(selectedIndex)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Until onAttachedToWindow takes the binding back, every setter does nothing, because
        // each goes through binding?.
        binding = null
    }

    /**
     * For example, 1 selects paraphrase, while 2, 5 and -1 all select synonyms.
     */
    public fun setSelectedItem(index: Int) {
        selectedIndex = index
        binding?.apply {
            when (index) {
            0 -> updateSelection(tvTabGrammar)
            1 -> updateSelection(tvTabParaphrase)
            else -> updateSelection(tvTabSynonyms)
            }
        }
    }

    /**
     * Takes effect at the next click, because each click handler reads this field at click time.
     */
    fun setTabViewListener(listener: TabSelectionListener) {
        tabViewListener = listener
    }
}
