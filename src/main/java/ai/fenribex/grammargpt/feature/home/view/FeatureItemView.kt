/*
 * Renders one feature chip with a title, a drop-down icon and a promoted icon, and switches its
 * background, text color and bold or regular font on selection. setIsSelected and setTitle both
 * pick a font from the shared FontCache, loading it from assets on first need. Both pass that font
 * with the text to createTypefaceString; setIsSelected reuses the current text, while setTitle
 * supplies new text. The promoted flag is read only in setIsSelected, so setIsFeaturePromoted
 * takes effect at the next setIsSelected call.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutFeatureItemViewBinding
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import unnamed.FontCache
import unnamed.createTypefaceString
import unnamed.getColor
import unnamed.getDrawable
import unnamed.hideView
import unnamed.showView

// Define a class for the item view
class FeatureItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    lateinit var binding: LayoutFeatureItemViewBinding
    private var selected = false
    private var featurePromoted: Boolean = false
    /**
     * Resolved once in init; both colors must be assigned before the setIsSelected call at the end
     * of init, which reads them.
     */
    private val selectedColor: Int
    private val unselectedColor: Int
    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_feature_item_view, this, false)
        addView(root)
        binding = LayoutFeatureItemViewBinding.bind(root);

        //Setup color value
        selectedColor = getColor(context, R.color.white)
        unselectedColor = getColor(context, R.color.color_daynight_black80)

        // Runs while featurePromoted is still false, so a new chip starts unselected with the
        // drop-down icon visible.
        setIsSelected(false)
    }
    /**
     * The lambda is evaluated once, here; later changes to whatever it reads are not seen until
     * this is called again.
     */
    fun setIsFeaturePromoted(func: () -> Boolean) {
        featurePromoted = func()
    }
    fun setIsSelected(isSelected: Boolean) {
        selected = isSelected

        val backgroundDrawable = if (isSelected) R.drawable.bg_ripple_daynight_green_radius_16
        else R.drawable.bg_ripple_shape_daynight_button_primary_radius_16
        val textColor = if (isSelected) selectedColor
        else unselectedColor

        //Set background
        binding.root.background = getDrawable(context, backgroundDrawable)

        //Set text color
        binding.titleText.apply {
            // The current title as a plain String, reused below with the font chosen for the new
            // state.
            val currentText = text.toString()
            setTextColor(textColor)
            // Cached bold or regular font, loaded from assets on first use
            val cached = if (isSelected) FontCache.boldTypeface else FontCache.regularTypeface
            val font = if (cached != null) {
                cached
            } else {
                try {
                    val created = Typeface.createFromAsset(
                        context.assets,
                        if (isSelected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                    )
                    if (isSelected) {
                        // A successful load fills the shared FontCache, so later chips and later
                        // calls skip the asset read.
                        FontCache.boldTypeface = created
                    } else {
                        FontCache.regularTypeface = created
                    }
                    created
                } catch (e: Exception) {
                    // A failed load falls back to the default typeface without caching it, so the
                    // next call tries the asset again.
                    Typeface.DEFAULT
                }
            }
            text = createTypefaceString(font, currentText)
        }

        //Set tint filter for drop-down icon
        binding.dropDownIcon.apply {
            setColorFilter(textColor)
            // Promoted chips swap the drop-down icon for the promoted icon, whether selected or
            // not; the tint above is still applied.
            if(featurePromoted){
                hideView(this)
                showView(binding.promotedIcon)
            }

        }
        binding.titleText.gravity = Gravity.START
        // Non-promoted chips have the drop-down icon made visible again on every call.
        if (!featurePromoted) binding.dropDownIcon.visibility = View.VISIBLE
    }
    fun setTitle(title: String){
        binding.titleText.apply {
            // Picks the font by the state last passed to setIsSelected, so a new title matches the
            // current selection.
            val cached = if (selected) FontCache.boldTypeface else FontCache.regularTypeface
            val font = if (cached != null) {
                cached
            } else {
                try {
                    val created = Typeface.createFromAsset(
                        this@FeatureItemView.context.assets,
                        if (selected) "fonts/NotoSansDisplay-Bold.ttf" else "fonts/NotoSansDisplay-Regular.ttf"
                    )
                    if (selected) {
                        FontCache.boldTypeface = created
                    } else {
                        FontCache.regularTypeface = created
                    }
                    created
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }
            }
            text = createTypefaceString(font, title)


        }
    }
}
