/*
 * Shows the keyboard's main menu of seven action cards and adapts their layout and colors.
 * createBinding inflates and attaches the layout. onStart wires each card to a MenuClickListener.
 * onMeasure switches between a compact and a full layout when the measured height crosses 190dp.
 * onFreeUsageUpdated recolors cards, labels and icons for day or night mode. The compact flag is
 * kept across measure passes, so the layout is rewritten only when the mode changes.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.menu

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutKeyboardMainMenuV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import unnamed.getPrimaryButtonColor
import unnamed.isNightMode
import unnamed.MenuClickListener
import unnamed.MenuListener
import unnamed.ViewUtils

class MainMenuKeyboard
constructor(
    context: Context,
    attrs: AttributeSet?
) : DailyFreeUsageKeyboard<LayoutKeyboardMainMenuV2Binding>(context, attrs) {

    @JvmField
    var listener: MenuListener? = null
    // Null until the first measure with a positive height, so that pass always applies one of the
    // two layouts; after that it holds the mode last applied.
    private var compact: Boolean? = null

    override fun createBinding(): LayoutKeyboardMainMenuV2Binding {
        // Inflated with attachToRoot false and then added explicitly, so the root is a child of
        // this keyboard before the binding is bound to it.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_keyboard_main_menu_v2, this, false)
        addView(view)
        return LayoutKeyboardMainMenuV2Binding.bind(view)
    }

    override fun onStart() {
        // Each card gets its own index from 0 to 6 on a MenuClickListener tied to this keyboard;
        // while binding is null no card is wired.
        binding?.let { b ->
            b.cardFixGrammar.setOnClickListener(MenuClickListener(this, 0))
            b.cardParaphrase.setOnClickListener(MenuClickListener(this, 1))
            b.cardComposeEmail.setOnClickListener(MenuClickListener(this, 2))
            b.cardTranslate.setOnClickListener(MenuClickListener(this, 3))
            b.cardShorter.setOnClickListener(MenuClickListener(this, 4))
            b.cardLonger.setOnClickListener(MenuClickListener(this, 5))
            b.cardHumanize.setOnClickListener(MenuClickListener(this, 6))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = measuredHeight
        // A zero height comes from a pass before the view has a size; deciding then would lock in
        // the compact layout, since zero is below the threshold.
        if (height <= 0) {
            return
        }

        val density = resources.displayMetrics.density
        // The threshold is 190dp in pixels: at density 2.0 a 300px height is below 380px and picks
        // compact, while 400px keeps the full layout.
        val compactHeight = height < 190f * density
        // Returning when the mode is unchanged avoids rewriting layout params, which requests
        // layout again, on every measure pass.
        if (compactHeight == compact) {
            return
        }

        compact = compactHeight
        binding?.let { b ->
            val orientation = if (compactHeight) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            b.cardFixGrammar.orientation = orientation
            b.cardParaphrase.orientation = orientation
            b.cardComposeEmail.orientation = orientation
            b.cardTranslate.orientation = orientation

            // Email and translate icons use larger sizes (20dp or 28dp) than the grammar and
            // paraphrase icons (16dp or 20dp); all sizes are truncated to whole pixels.
            val iconSize = (if (compactHeight) 16f else 20f) * density
            val emailIconSize = (if (compactHeight) 20f else 28f) * density
            val marginSize = 4f * density
            setIconMargins(b.ivGrammar, iconSize.toInt(), compactHeight, marginSize.toInt())
            setIconMargins(b.ivParaphrase, iconSize.toInt(), compactHeight, marginSize.toInt())
            setIconMargins(b.ivEmail, emailIconSize.toInt(), compactHeight, marginSize.toInt())
            setIconMargins(b.ivTranslate, emailIconSize.toInt(), compactHeight, marginSize.toInt())

            val visibility = if (compactHeight) GONE else VISIBLE
            b.tvMakeItShorter.visibility = visibility
            b.tvMakeItLonger.visibility = visibility
            b.tvMakeItHumanize.visibility = visibility
        }
        // Layout changed, so measure again with the new orientation and sizes
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Every color is worked out again from the current theme on each call, so repeated calls keep
    // the views matching the theme; nothing happens while binding is null.
    override fun onFreeUsageUpdated() {
        binding?.let { b ->
            val primaryButtonColor = context.getPrimaryButtonColor()
            val isNightMode = context.isNightMode()

            // Theme-dependent colors
            val secondaryText = ContextCompat.getColor(context, if (isNightMode) R.color.white_30 else R.color.black_30)
            val textMaxColor = ContextCompat.getColor(context, if (isNightMode) R.color.white_80 else R.color.black_80)
            val correctContent = ContextCompat.getColor(context, if (isNightMode) R.color.mint_green else R.color.dark_green)
            val neutralContent = ContextCompat.getColor(context, if (isNightMode) R.color.light_cyan else R.color.navy_blue)

            // Apply card colors
            ViewUtils.applyCardColor(primaryButtonColor, b.cardFixGrammar)
            ViewUtils.applyCardColor(primaryButtonColor, b.cardParaphrase)
            ViewUtils.applyCardColor(primaryButtonColor, b.cardLonger)
            ViewUtils.applyCardColor(primaryButtonColor, b.cardShorter)
            ViewUtils.applyCardColor(primaryButtonColor, b.cardHumanize)
            ViewUtils.applyCardColor(primaryButtonColor, b.cardComposeEmail)
            ViewUtils.applyCardColor(primaryButtonColor, b.cardTranslate)

            // Apply text colors
            b.tvMakeItShorter.setTextColor(secondaryText)
            b.tvMakeItLonger.setTextColor(secondaryText)
            b.tvMakeItHumanize.setTextColor(secondaryText)
            b.tvShorter.setTextColor(textMaxColor)
            b.tvLonger.setTextColor(textMaxColor)
            b.tvHumanize.setTextColor(textMaxColor)
            b.tvEmail.setTextColor(textMaxColor)
            b.tvTranslate.setTextColor(textMaxColor)
            // Only the email and translate icons get this plain tint; the grammar and paraphrase
            // icons take the same color as their own labels below.
            val defaultTint = ContextCompat.getColor(context, if (isNightMode) R.color.white else R.color.black)
            b.ivEmail.setColorFilter(defaultTint)
            b.ivTranslate.setColorFilter(defaultTint)

            // Special styled items
            b.ivGrammar.setColorFilter(correctContent)
            b.tvGrammar.setTextColor(correctContent)

            b.ivParaphrase.setColorFilter(neutralContent)
            b.tvParaphrase.setTextColor(neutralContent)
        }
    }

    fun setListener(l: MenuListener) {
        listener = l
    }

    companion object {
        /**
         * Makes the icon a square of sizePx and puts the gap on the side facing its label: the end
         * when horizontal, the bottom when vertical. Top and start margins are cleared. The icon's
         * params must be LinearLayout params, or the cast throws. Reassigning layoutParams makes
         * the view apply the edited values.
         */
        @JvmStatic
        fun setIconMargins(icon: AppCompatImageView, sizePx: Int, isHorizontal: Boolean, paddingPx: Int) {
            val param = icon.layoutParams as LinearLayout.LayoutParams
            param.run {
                width = sizePx
                height = sizePx
                topMargin = 0
                marginStart = 0
                if (isHorizontal) {
                    bottomMargin = 0
                    marginEnd = paddingPx
                } else {
                    marginEnd = 0
                    bottomMargin = paddingPx
                }
                icon.layoutParams = this
            }
        }
    }
}
