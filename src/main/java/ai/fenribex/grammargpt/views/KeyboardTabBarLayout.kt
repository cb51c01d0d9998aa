/*
 * Draws a bar of four keyboard feature tabs and keeps track of which feature is selected. Each tap
 * calls setSelected, which stores the feature, notifies the OnKeyboardTabSelectedListener, clears
 * the highlight from all four tabs and then highlights the chosen one. refreshTabColors reapplies
 * the themed text color and the current highlight. It runs at construction and whenever the view
 * becomes visible. selectedFeature is the one piece of state that every one of these paths reads.
 * The rephrase icon is chosen only once, at construction.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardTabbarBinding
import ai.fenribex.grammargpt.models.Endpoint
import ai.fenribex.grammargpt.models.EndpointExtConfigHelper

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import unnamed.ContextUtils
import unnamed.KeyboardThemeUtils
import unnamed.OnKeyboardTabSelectedListener

class KeyboardTabBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var binding: LayoutKeyboardTabbarBinding
    private var itemSelectedListener: OnKeyboardTabSelectedListener? = null
    /**
     * Starts at grammar check. The init block selects it before any listener can be registered.
     */
    private var selectedFeature = KeyboardTabFeature.GRAMMAR_CHECK

    init {
        binding = LayoutKeyboardTabbarBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        // itemSelectedListener is still null here, so this initial selection is not reported to
        // anyone.
        this.setSelected(selectedFeature)
        refreshTabColors()

        binding.ivKeyboardRephrase.setImageResource(
            if (EndpointExtConfigHelper.isIconPromotedItem(Endpoint.REPHRASE)) R.drawable.ic_round_promote
            else R.drawable.ic_repharse_symbol
        )

        binding.itemGrammar.setOnClickListener { this.setSelected(KeyboardTabFeature.GRAMMAR_CHECK) }
        binding.itemParaphrase.setOnClickListener { this.setSelected(KeyboardTabFeature.PARAPHRASE) }
        binding.itemDictionary.setOnClickListener { this.setSelected(KeyboardTabFeature.DICTIONARY) }
        binding.itemExpandShorten.setOnClickListener { this.setSelected(KeyboardTabFeature.EXPAND_SHORTEN) }
    }

    /**
     * Sets both enabled and clickable on the four tab containers, so disabled tabs ignore taps.
     */
    fun setTabsEnabled(enabled: Boolean) {
        listOf<LinearLayout>(
            binding.itemGrammar,
            binding.itemDictionary,
            binding.itemExpandShorten,
            binding.itemParaphrase
        ).forEach {
            it.isEnabled = enabled
            it.isClickable = enabled
        }
    }

    /**
     * Text colors are applied first, and then the selected tab is highlighted again with a
     * night-aware background.
     */
    fun refreshTabColors() {
        listOf(
            binding.tvGrammar,
            binding.tvParaphrase,
            binding.tvDictionary,
            binding.tvExpandShorten
        ).forEach {
            it.setTextColor(KeyboardThemeUtils.getTextColor(context))
        }
        highlightTab(feature = selectedFeature)
    }

    /**
     * Only turns a highlight on and never clears the others. setSelected clears all four tabs
     * first. Any feature not listed here leaves no tab highlighted.
     */
    private fun highlightTab(feature: KeyboardTabFeature) {
        when (feature) {
            KeyboardTabFeature.GRAMMAR_CHECK -> {
                setTabHighlighted(binding.itemGrammar to binding.tvGrammar, true)
            }

            KeyboardTabFeature.PARAPHRASE -> {
                setTabHighlighted(binding.itemParaphrase to binding.tvParaphrase, true)
            }

            KeyboardTabFeature.DICTIONARY -> {
                setTabHighlighted(binding.itemDictionary to binding.tvDictionary, true)
            }

            KeyboardTabFeature.EXPAND_SHORTEN -> {
                setTabHighlighted(binding.itemExpandShorten to binding.tvExpandShorten, true)
            }

            else -> {

            }
        }
    }

    private fun setTabHighlighted(
        pair: Pair<LinearLayout, AppCompatTextView>,
        highlighted: Boolean
    ) {
        val tabView = pair.first
        val textView = pair.second
        // For example, a highlighted tab in night mode gets keyboard_tab_selected_night. An
        // unhighlighted tab gets a null background, which removes any earlier highlight.
        val backgroundDrawable = if (highlighted) {
            if (ContextUtils.isNightMode(context)) {
                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.keyboard_tab_selected_night, context.theme
                )
            } else {
                ResourcesCompat.getDrawable(
                    context.resources, R.drawable.keyboard_tab_selected, context.theme
                )
            }
        } else {
            null
        }
        tabView.background = backgroundDrawable
        // A tab with an empty label still gets its background changed but keeps its typeface.
        if (textView.text.isNullOrEmpty()) return
        textView.setTypeface(null, if (highlighted) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * The colors are refreshed each time this view or one of its ancestors becomes VISIBLE, so a
     * theme change made while the bar was hidden shows up.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            VISIBLE -> {
                refreshTabColors()
            }
        }
    }

    fun setItemKeyboardTabSelectedListener(l: OnKeyboardTabSelectedListener) {
        itemSelectedListener = l
    }

    /**
     * For example, tapping Dictionary while Grammar is selected stores DICTIONARY, notifies the
     * listener, clears all four tabs and highlights only itemDictionary. Selecting the feature
     * that is already selected still notifies the listener.
     */
    fun setSelected(feature: KeyboardTabFeature) {
        this.selectedFeature = feature
        // The listener is called before the highlight changes, so it runs while the previous tab
        // still looks selected.
        itemSelectedListener?.onTabSelected(feature)
        listOf(
            binding.itemGrammar to binding.tvGrammar,
            binding.itemParaphrase to binding.tvParaphrase,
            binding.itemDictionary to binding.tvDictionary,
            binding.itemExpandShorten to binding.tvExpandShorten
        ).forEach { pair ->
            setTabHighlighted(pair, false)
        }
        highlightTab(selectedFeature)
    }
}
