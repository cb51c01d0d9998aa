/*
 * Function object that casts its argument to AppCompatTextView and applies the stored text, color,
 * gravity and typeface. Any other argument type throws ClassCastException.
 */
package unnamed

import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatTextView

class TextStyleApplier(
    val text: String?,
    val textColor: Int,
    val gravity: Int,
    val typeface: Typeface?
) : (Any?) -> Unit {
    override fun invoke(binder: Any?) {
        (binder as AppCompatTextView).apply {
            setText(text)
            setTextColor(textColor)
            setGravity(gravity)
            setTypeface(typeface)
        }
    }
}
