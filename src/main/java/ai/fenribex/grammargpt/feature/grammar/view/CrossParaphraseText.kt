/*
 * A text view that applies all of its styling in its init block, so chips built from code, as both
 * suggestion rows below do, look the same without any XML attributes.
 */
package ai.fenribex.grammargpt.feature.grammar.view

import ai.fenribex.grammargpt.R
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class CrossParaphraseText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
): AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        minHeight = context.resources.getDimensionPixelSize(R.dimen.space_40)
        background = ContextCompat.getDrawable(context, R.drawable.bg_item_button_secondary_radius_16_divider)
        // The text appearance is applied before the colour and size calls, so those later calls
        // override any colour or size the style sets.
        setTextAppearance(R.style.TextStyleNotoSansRegular)
        setTextColor(ContextCompat.getColor(context, R.color.color_daynight_black60))
        // Padding is given in dp and converted to pixels: 16 at the sides and 8 at the top and
        // bottom. At density 2.0 that is 32 and 16 pixels, with fractions dropped by toInt.
        setPadding(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt(),
        )
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // These make the view take touches and focus even before a click listener is attached.
        isClickable = true
        isFocusable = true
    }
}
