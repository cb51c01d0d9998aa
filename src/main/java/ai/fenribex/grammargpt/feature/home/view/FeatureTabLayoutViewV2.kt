/*
 * Shows three tabs (grammar, paraphrase and synonyms) whose layout is inflated in a runnable
 * posted from the constructor, so binding is null until that runs and again while detached.
 * setSelectedItem always records the index and, when a binding exists, passes the matching tab to
 * updateTabStyles, which restyles all three. Attach rebinds the inflated child and reapplies the
 * recorded index, and detach drops the binding.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ViewFeatureTabLayoutV2Binding
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import unnamed.FontCache
import unnamed.TabViewListener
import unnamed.createTypefaceString

class FeatureTabLayoutViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until the posted inflation runs and while detached; all styling goes through binding?.
     * and does nothing then.
     */
    var binding: ViewFeatureTabLayoutV2Binding? = null
    var tabListener: TabViewListener? = null

    /**
     * Kept even without a binding, so an index set early is applied once the posted block or
     * onAttachedToWindow runs; the default 0 highlights the grammar tab.
     */
    var selectedIndex = DEFAULT_INDEX
        private set

    init {
        val endpoint = Endpoint
        post {
            binding = ViewFeatureTabLayoutV2Binding.inflate(LayoutInflater.from(context), this, true)
            setSelectedItem(selectedIndex)
        }
    }

    /**
     * All three tabs are restyled on every call, so exactly one, the one equal to selectedTab,
     * keeps the selected background, colour and bold font.
     */
    private fun updateTabStyles(selectedTab: AppCompatTextView) {
        binding?.apply {
            val tabs = listOf(tvTabGrammar, tvTabParaphrase, tvTabSynonyms)

            tabs.forEach { tab ->
                val isSelected: Boolean = tab == selectedTab
                tab.background = ContextCompat.getDrawable(
                    tab.context,
                    if (isSelected) R.drawable.bg_ripple_shape_daynight_button_green_radius_16_border
                    else R.drawable.bg_transparent_radius_16_border_gray,
                )
                tab.setTextColor(
                    ContextCompat.getColor(
                        tab.context,
                        if (isSelected) R.color.color_button_green else R.color.color_daynight_black80,
                    ),
                )
                // Bold font for the selected tab, regular otherwise; each is loaded once and cached.
                val cachedTypeface = if (isSelected) FontCache.boldTypeface else FontCache.regularTypeface
                // On a cache miss the font is loaded from assets and stored in the matching slot;
                // if loading throws, Typeface.DEFAULT is used and not cached, so the next call
                // tries the asset again.
                val typeface: Typeface = cachedTypeface ?: try {
                    Typeface.createFromAsset(
                        tab.context.assets,
                        if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf",
                    ).also {
                        if (isSelected) {
                            FontCache.boldTypeface = it
                        } else {
                            FontCache.regularTypeface = it
                        }
                    }
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }
                // The typeface is applied through the text itself, built from the tab's current
                // text as a plain string, rather than set on the view.
                tab.text = createTypefaceString(
                    typeface,
                    tab.text.toString(),
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the binding but keeps the inflated tabs, so they are taken back here and
        // the index recorded meanwhile is applied. Before the posted inflation there is no child.
        if (binding == null && childCount > 0) {
            binding = ViewFeatureTabLayoutV2Binding.bind(getChildAt(0))
            setSelectedItem(selectedIndex)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // While detached, setSelectedItem still records the index but restyles nothing, since
        // binding is null.
        binding = null
    }

    /**
     * Index 0 maps to grammar, 1 to paraphrase and any other value to synonyms; setSelectedItem(5)
     * stores 5 and highlights synonyms.
     */
    fun setSelectedItem(index: Int) {
        selectedIndex = index

        binding?.apply {
            when (index) {
                0 -> updateTabStyles(tvTabGrammar)
                1 -> updateTabStyles(tvTabParaphrase)
                else -> updateTabStyles(tvTabSynonyms)
            }
        }
    }

    fun setTabViewListener(listener: TabViewListener) {
        tabListener = listener
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
