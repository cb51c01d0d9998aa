/*
 * Draws a three-tab bar for grammar check, paraphrase and dictionary, highlights the selected tab
 * and reports selection changes to a TabSelectedListener. A tap on a tab, or on the dictionary
 * search text, goes through selectFeature, which restyles every tab and notifies the listener.
 * refreshSelection reapplies the current choice without marking it as a user action, and it runs
 * each time the view becomes visible. A null selection styles all tabs as unselected.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.databinding.ViewTabBarKeyboardBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import co.solvaza.library.extension.getColorCompat
import com.android.gmkeyboard.R
import unnamed.TabSelectedListener
import unnamed.getActionColor
import unnamed.isNightMode
import unnamed.setSelectedState
import unnamed.setTint

class KeyboardTabBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = NONE
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Initialised before the init block, so the binding already exists when init styles the tabs.
     */
    private val binding = ViewTabBarKeyboardBinding.bind(
        LayoutInflater.from(context).inflate(ai.fenribex.grammargpt.R.layout.view_tab_bar_keyboard, this, false).also {
            addView(it)
        })

    var selectedFeature: KeyboardTabFeature? = null
        private set
    init {
        // selectedFeature is still null at this point, so this call only paints all three tabs
        // unselected and notifies nobody.
        selectFeature(selectedFeature, initialized = false)
        refreshSelection()
        // Taps use the default initialized = true, which marks the change as user-driven for the
        // listener.
        binding.itemGrammar.setOnClickListener { selectFeature(KeyboardTabFeature.GRAMMAR_CHECK) }
        binding.itemParaphrase.setOnClickListener { selectFeature(KeyboardTabFeature.PARAPHRASE) }
        binding.itemDictionary.setOnClickListener { selectFeature(KeyboardTabFeature.DICTIONARY) }
        binding.tvDictionarySearch.setOnClickListener { selectFeature(KeyboardTabFeature.DICTIONARY) }
    }

    private var initialized = false

    fun selectFeature(feature: KeyboardTabFeature?, initialized: Boolean = true) {
        selectedFeature = feature
        val items = listOf(
            Triple(binding.itemGrammar, binding.tvGrammar, binding.ivGrammar),
            Triple(binding.itemParaphrase, binding.tvParaphrase, binding.ivKeyboardRephrase),
            Triple(binding.itemDictionary, binding.tvDictionary, binding.ivDictionary)
        )

        // Resets all three tabs first, so at most one ends up highlighted.
        items.forEach { styleTab(it, false) }
        feature?.let {
            // The listener hears the change before the tab is restyled. It is called even when the
            // feature equals the current one.
            listener?.onTabChanged(it, initialized)
            when (it) {
                KeyboardTabFeature.GRAMMAR_CHECK -> styleTab(
                    Triple(binding.itemGrammar, binding.tvGrammar, binding.ivGrammar),
                    true
                )

                KeyboardTabFeature.PARAPHRASE -> styleTab(
                    Triple(
                        binding.itemParaphrase,
                        binding.tvParaphrase,
                        binding.ivKeyboardRephrase
                    ), true
                )

                KeyboardTabFeature.DICTIONARY -> styleTab(
                    Triple(
                        binding.itemDictionary,
                        binding.tvDictionary,
                        binding.ivDictionary
                    ), true
                )

                else -> {}
            }
        }
    }

    fun refreshSelection() {
        // Passes initialized = false so the listener can tell a reapplied selection from a tap.
        selectFeature(selectedFeature, initialized = false)
        setTint(
            context.getActionColor(),
            binding.tvDictionarySearch,
        )
    }

    private var listener: TabSelectedListener? = null

    fun styleTab(
        tabData: Triple<LinearLayout, AppCompatTextView, AppCompatImageView>,
        isSelected: Boolean
    ) {
        val (tabLayout, tabTextView, iconImageView) = tabData
        // Change the background color of the LinearLayout
        val backgroundColor =
            if (isSelected) if (context.isNightMode()) R.color.keyboard_bg_action_color_night else R.color.keyboard_bg_action_color else if (context.isNightMode()) ai.fenribex.grammargpt.R.color.black else ai.fenribex.grammargpt.R.color.white
        setTint(tabLayout.context.getColorCompat(backgroundColor), tabLayout)
        // Every tab, selected or not, gets the selected state and full opacity, so only the
        // colours tell the tabs apart.
        tabLayout.setSelectedState(true)
        tabLayout.alpha = 1f

        // Change the text color of the TextView
        val textColor = if (isSelected) tabTextView.context.getColorCompat(ai.fenribex.grammargpt.R.color.white)
        else tabTextView.context.getColor(if (tabTextView.context.isNightMode()) ai.fenribex.grammargpt.R.color.white_80 else ai.fenribex.grammargpt.R.color.black_80)
        tabTextView.setTextColor(textColor)

        // Change the icon color
        val iconColor = if (isSelected) ai.fenribex.grammargpt.R.color.white else ai.fenribex.grammargpt.R.color.green
        iconImageView.setColorFilter(context.getColorCompat(iconColor))


    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            refreshSelection()
        }
    }

    /**
     * Replaces any earlier listener. With none set, selection changes still restyle the tabs but
     * notify nobody.
     */
    fun setItemKeyboardTabSelectedListener(listener: TabSelectedListener) {
        this.listener = listener
    }


    companion object {
        const val NONE = 0
    }
}
