/*
 * Renders the same feature chip layout as FeatureItemView, using a bordered secondary background
 * when unselected. setIsSelected sets the background, tints the text and drop-down icon and
 * applies the bold font. setTitle applies bold or regular according to the stored selection. Fonts
 * are shared with the other chips through FontCache. setIsFeaturePromoted only matters at the next
 * setIsSelected call.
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
class FeatureItemViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    lateinit var binding: LayoutFeatureItemViewBinding
    private var selected = false
    private var featurePromoted: Boolean = false
    /**
     * Resolved once in init; both colors must be set before the setIsSelected(false) call at the
     * end of init, which reads them.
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

        // Starts unselected and, with featurePromoted still false, with the drop-down icon
        // visible.
        setIsSelected(false)
    }
    /**
     * The lambda runs once, here; its result is stored and not re-evaluated later.
     */
    fun setIsFeaturePromoted(func: () -> Boolean) {
        featurePromoted = func()
    }
    fun setIsSelected(isSelected: Boolean) {
        selected = isSelected

        val backgroundDrawable = if (isSelected) R.drawable.bg_ripple_daynight_green_radius_16
        else R.drawable.bg_ripple_shape_daynight_button_secondary_radius_16_border
        val textColor = if (isSelected) selectedColor
        else unselectedColor

        //Set background
        binding.root.background = getDrawable(context, backgroundDrawable)

        //Set text color
        binding.titleText.apply {
            // The current title as a plain String, re-set below with the bold font whichever state
            // is applied.
            val currentText = text.toString()
            setTextColor(textColor)
            // Always the cached bold font, loaded from assets on first use
            val cached = FontCache.boldTypeface
            val font = if (cached != null) {
                cached
            } else {
                try {
                    val created = Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Bold.ttf")
                    // Only a successful load fills the shared cache, which every chip using
                    // FontCache then reuses.
                    FontCache.boldTypeface = created
                    created
                } catch (e: Exception) {
                    // The fallback is not cached, so the next call tries the asset again.
                    Typeface.DEFAULT
                }
            }
            text = createTypefaceString(font, currentText)
        }

        //Set tint filter for drop-down icon
        binding.dropDownIcon.apply {
            setColorFilter(textColor)
            // Promoted chips hide the drop-down icon and show the promoted icon; the tint is
            // applied in both cases.
            if(featurePromoted){
                hideView(this)
                showView(binding.promotedIcon)
            }

        }
        binding.titleText.gravity = Gravity.START
        if (!featurePromoted) binding.dropDownIcon.visibility = View.VISIBLE
    }
    fun setTitle(title: String){
        binding.titleText.apply {
            // An unselected chip gets the regular font here, so its title stays regular until
            // setIsSelected runs again and makes it bold.
            val cached = if (selected) FontCache.boldTypeface else FontCache.regularTypeface
            val font = if (cached != null) {
                cached
            } else {
                try {
                    val created = Typeface.createFromAsset(
                        this@FeatureItemViewV2.context.assets,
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
