package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R
import com.android.gmkeyboard.main.GmKeyboardView

/**
 * Builds a key background: kind 0 and 1 the comma and period keys, 2 space, 3 the emoji and
 * setting keys, 4 delete, shift and mode change, 5 letters. The stroke takes [shadowColor]; the
 * face takes [color], the function keys (3, 4) their own grey, each in the keyboard's light or
 * dark shade.
 */
class KeyBackgroundFactory(
    private val view: GmKeyboardView,
    private val shadowColor: Int,
    private val color: Int,
    private val kind: Int,
) : () -> Drawable {
    override fun invoke(): Drawable {
        val res = when (kind) {
            2 -> R.drawable.keyboard_bg_space_normal
            3 -> R.drawable.keyboard_bg_change
            4 -> R.drawable.keyboard_bg_attribute
            else -> R.drawable.keyboard_bg_normal
        }
        val drawable = ContextCompat.getDrawable(view.context, res)!!.mutate()
        if (drawable is LayerDrawable) {
            ThemeUtils.tint(drawable.findDrawableByLayerId(R.id.button_background_stroke), shadowColor)
            val face = if (kind == 3 || kind == 4) ThemeUtils.getFunctionKeyColor(view.context) else color
            ThemeUtils.tint(drawable.getDrawable(drawable.numberOfLayers - 1), face)
        }
        return drawable
    }
}
