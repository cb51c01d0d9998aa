/*
 * Styles a text view once, at construction, as a clickable, centered, rounded secondary button
 * with a minimum height, padding, color and 14sp text; because the init block runs after the
 * superclass reads attrs, these values replace any matching XML attributes.
 */
package ai.fenribex.grammargpt.ui.grammar.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.ext.getContextDrawable
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class CrossParaphraseText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        with(context) {
            minHeight = resources.getDimensionPixelSize(R.dimen.space_40)
            background = getContextDrawable(context, R.drawable.bg_item_button_secondary_radius_16_divider)
            // Applied before the explicit color and size below, so those later calls override
            // whatever this style defines.
            setTextAppearance(R.style.TextStyleNotoSansRegular)
            setTextColor(getContextColor(context, R.color.color_daynight_black60))

            // Converts dp to pixels for the current density; at density 2.0, 16dp becomes 32px and
            // 8dp becomes 16px, with toInt truncating fractions.
            val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this@CrossParaphraseText.resources.displayMetrics).toInt()
            val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, this@CrossParaphraseText.resources.displayMetrics).toInt()
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            isClickable = true
            isFocusable = true
        }
    }
}
