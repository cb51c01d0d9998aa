package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.ViewFeatureTabLayoutBinding
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import unnamed.FontCache
import unnamed.TabClickListener
import unnamed.TabSelectListener
import unnamed.createTypefaceString
import unnamed.resolveColor
import unnamed.resolveDrawable
import unnamed.setViewEnabled

class FeatureTabLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    /**
     * Null until the posted inflation runs and while detached; every method guards with
     * binding?.let, so calls at those times do nothing visible.
     */
    private var binding: ViewFeatureTabLayoutBinding? = null
    var tabViewListener: TabSelectListener? = null
        private set
    private var selectedIndex: Int = DEFAULT_INDEX
    companion object {
        const val DEFAULT_INDEX = 0
    }

    init {
        // Inflation is deferred to a posted task, so the tabs don't exist yet when the constructor
        // returns.
        post {
            val root = LayoutInflater.from(context).inflate(R.layout.view_feature_tab_layout, this, false)
            addView(root)

            binding = ViewFeatureTabLayoutBinding.bind(root)
            // Applies any index recorded by setSelectedItem before the layout existed.
            setSelectedItem(selectedIndex)

            binding?.let {

                it.tvTabWriting.setOnClickListener {
                    // Tabs report Endpoint indices rather than tab positions.
                    tabViewListener?.onTabClicked(Endpoint.GRAMMAR.ordinal)
                }

                it.tvTabEmail.setOnClickListener {
                    tabViewListener?.onTabClicked(Endpoint.EMAIL.ordinal)
                }

                // The More tab opens the popup of its tools (dictionary, word relations).
                it.tvTabMore.setOnClickListener(TabClickListener(this, 2))
            }
        }
    }

    fun setTabsEnabled(isEnable: Boolean) {
        binding?.let {
            listOf(it.tvTabWriting, it.tvTabEmail, it.tvTabMore).forEach { view ->
                setViewEnabled(view, isEnable)
            }
        }
    }

    /**
     * Tabs are compared by reference, so a view that is not one of the three leaves every tab
     * unselected.
     */
    fun highlightTab(selectedTabView: AppCompatTextView) {
        binding?.let {

            listOf(it.tvTabWriting, it.tvTabEmail, it.tvTabMore).forEach { tabView ->
                tabView.background = resolveDrawable(
                    tabView.context, if (tabView == selectedTabView) R.drawable.bg_ripple_daynight_green_radius_16
                    else R.drawable.bg_ripple_shape_daynight_button_secondary_radius_16_border
                )

                tabView.setTextColor(
                    resolveColor(
                        tabView.context,
                        if (tabView == selectedTabView)
                            R.color.white
                        else R.color.color_daynight_black80
                    )
                )

                tabView.apply {
                    // toString() drops existing spans; the text is restyled from plain characters.
                    val currentText = text.toString()

                    val isSelectedTab = tabView == selectedTabView

                    // Cached bold or regular font, loaded from assets on first use
                    val cached = if (isSelectedTab) FontCache.boldTypeface else FontCache.regularTypeface
                    // The font cache is shared with the item views, so whichever view loads a font
                    // first fills it for all.
                    val font = if (cached != null) {
                        cached
                    } else {
                        try {
                            val created = Typeface.createFromAsset(
                                context.assets,
                                if (isSelectedTab) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                            )
                            if (isSelectedTab) {
                                FontCache.boldTypeface = created
                            } else {
                                FontCache.regularTypeface = created
                            }
                            created
                        } catch (e: Exception) {
                            Typeface.DEFAULT
                        }
                    }

                    text = createTypefaceString(font, currentText)

                }

            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach drops the binding but keeps the inflated tabs, so they are taken back here and
        // the index recorded meanwhile is applied. Before the posted inflation there is no child.
        if (binding == null && childCount > 0) {
            binding = ViewFeatureTabLayoutBinding.bind(getChildAt(0))
            setSelectedItem(selectedIndex)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // init does not run again on reattach, so onAttachedToWindow takes the tabs back; while
        // detached, calls only record the index.
        binding = null
    }

    fun setSelectedItem(index: Int) {
        // The index is stored even when binding is null, so it can be applied once inflation
        // finishes.
        selectedIndex = index

        binding?.let {
            // 0 is Writing and 1 is Email; any other value, for example 2, 5 or -1, highlights
            // More.
            when(index){
                0 -> highlightTab(it.tvTabWriting)
                1 -> highlightTab(it.tvTabEmail)
                else -> highlightTab(it.tvTabMore)
            }
        }

    }
    fun setTabViewListener(listener: TabSelectListener) {
        tabViewListener = listener
    }
}
