/*
 * Draws a three-tab bar for grammar check, paraphrase and dictionary, keeps track of the chosen
 * feature, and reports choices to an ItemKeyboardTabSelectedListener set through its setter. Each
 * selection first paints every tab unselected, then notifies the listener and paints the chosen
 * tab. A dictionary search mode swaps the dictionary tab for a search label and dims the other two
 * tabs; resetTabs or exitDictionarySearch undo this. refreshState, which also runs whenever the
 * bar becomes visible, reapplies the stored selection, and this returns every tab to being
 * interactive at full opacity.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import ai.fenribex.grammargpt.databinding.ViewTabBarKeyboardBinding
import ai.fenribex.grammargpt.ext.applyColor
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.hide
import ai.fenribex.grammargpt.ext.setInteractive
import ai.fenribex.grammargpt.ext.show

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.android.gmkeyboard.R

import unnamed.ItemKeyboardTabSelectedListener
import unnamed.TabColors
import unnamed.ThemeUtils

class KeyboardTabBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var itemSelectedListener: ItemKeyboardTabSelectedListener? = null
    private val binding = ViewTabBarKeyboardBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Any later selectFeature or refreshState makes all three tabs interactive again, since
     * styleTab does so for each one.
     */
    fun setEnabledItems(enable: Boolean) {
        listOf(binding.itemGrammar, binding.itemDictionary, binding.itemParaphrase).forEach {
            it.setInteractive(enable)
        }
    }

    /**
     * Leaves selectedFeature and the tab colours alone, unlike exitDictionarySearch, which also
     * clears the selection.
     */
    fun resetTabs() {
        searchMode = false
        binding.tvDictionarySearch.hide()
        binding.itemDictionary.show()
        listOf(binding.itemGrammar, binding.itemParaphrase, binding.itemDictionary).forEach {
            it.setInteractive(true)
            it.alpha = 1f
        }
    }

    private var selectedFeature: KeyboardTabFeature? = null
    private var searchMode = false

    init {
        // selectedFeature is still null and no listener can be set yet, so this only paints all
        // tabs unselected, with no callback.
        selectFeature(selectedFeature, false)
        refreshState()
        binding.itemGrammar.setOnClickListener {
            selectFeature(KeyboardTabFeature.GRAMMAR_CHECK,true)
        }
        binding.itemParaphrase.setOnClickListener { selectFeature(KeyboardTabFeature.PARAPHRASE,true) }
        binding.itemDictionary.setOnClickListener {
            selectFeature(KeyboardTabFeature.DICTIONARY,true)
        }
        binding.tvDictionarySearch.setOnClickListener {
            itemSelectedListener?.onSearchClicked()
        }
    }

    /**
     * The listener hears about a non-null feature before that tab is highlighted; passing null
     * only unpaints all tabs and sends nothing. Because styleTab re-enables every tab, calling
     * this in search mode also undims the grammar and paraphrase tabs.
     */
    fun selectFeature(feature: KeyboardTabFeature?, clickByUser: Boolean) {
        selectedFeature = feature
        listOf(
            Triple(binding.itemGrammar, binding.tvGrammar, binding.ivGrammar),
            Triple(binding.itemParaphrase, binding.tvParaphrase, binding.ivKeyboardRephrase),
            Triple(binding.itemDictionary, binding.tvDictionary, binding.ivDictionary),
        ).forEach { styleTab(it, false) }
        if (feature != null) {
            itemSelectedListener?.onTabSelected(feature, clickByUser)
            highlightFeature(feature)
        }
    }

    fun getSelectedFeature() = selectedFeature

    /**
     * The selected feature is kept; only visibility, interactivity and a 0.5 alpha change.
     */
    fun enterDictionarySearch() {
        searchMode = true
        binding.tvDictionarySearch.show()
        binding.itemDictionary.hide()
        listOf(binding.itemGrammar, binding.itemParaphrase).forEach {
            it.setInteractive(false)
            it.alpha = 0.5f
        }
    }

    /**
     * The selection is always cleared, even outside search mode, and the null selection repaints
     * all tabs as interactive at full opacity.
     */
    fun exitDictionarySearch() {
        if (searchMode) {
            searchMode = false
            binding.itemDictionary.show()
            binding.tvDictionarySearch.hide()
        }
        selectFeature(null, false)
    }

    /**
     * Paints only the given tab as selected and leaves the others as they are; null paints
     * nothing.
     */
    fun highlightFeature(feature: KeyboardTabFeature?) {
        when (feature) {
            KeyboardTabFeature.GRAMMAR_CHECK -> {
                styleTab(
                    Triple(binding.itemGrammar, binding.tvGrammar, binding.ivGrammar), true
                )
            }

            KeyboardTabFeature.PARAPHRASE -> {
                styleTab(
                    Triple(binding.itemParaphrase, binding.tvParaphrase, binding.ivKeyboardRephrase),
                    true
                )
            }

            KeyboardTabFeature.DICTIONARY -> {
                styleTab(
                    Triple(binding.itemDictionary, binding.tvDictionary, binding.ivDictionary), true
                )
            }

            else -> {}
        }
    }

    /**
     * With a stored feature, this calls the listener again with clickByUser false, so a visibility
     * change can report the current tab a second time.
     */
    fun refreshState() {
        selectFeature(selectedFeature, false)
        binding.tvDictionarySearch.applyColor(ThemeUtils.getAccentColor(context))
    }

    /**
     * A selected tab gets the keyboard action background, using the night variant in night mode,
     * with a white label and icon. An unselected tab gets a black or white background, the
     * inactive label colour and a green icon.
     */
    private fun styleTab(
        viewTriple: Triple<LinearLayout, AppCompatTextView, ImageView>,
        isSelected: Boolean,
    ) {
        val (layout, label, icon) = viewTriple
        val isNight = ThemeUtils.isNightMode(context)

        layout.applyColor(
            layout.context.getContextColor(
                if (isSelected) {
                    if (isNight) R.color.keyboard_bg_action_color_night
                    else R.color.keyboard_bg_action_color
                } else {
                    if (isNight) ai.fenribex.grammargpt.R.color.black
                    else ai.fenribex.grammargpt.R.color.white
                }
            )
        )
        // Every styled tab is made interactive at full opacity, whatever setEnabledItems or
        // enterDictionarySearch set before.
        layout.setInteractive(true)
        layout.alpha = 1f
        label.setTextColor(
            if (isSelected) label.context.getContextColor(ai.fenribex.grammargpt.R.color.white)
            else TabColors.getInactiveTextColor(label.context)
        )

        icon.setColorFilter(
            context.getContextColor(
                if (isSelected) ai.fenribex.grammargpt.R.color.white
                else ai.fenribex.grammargpt.R.color.green
            )
        )
    }

    /**
     * Runs when this view or an ancestor becomes visible, and may notify the listener through
     * refreshState.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            refreshState()
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setItemKeyboardTabSelectedListener(listener: ItemKeyboardTabSelectedListener) {
        itemSelectedListener = listener
    }
}
