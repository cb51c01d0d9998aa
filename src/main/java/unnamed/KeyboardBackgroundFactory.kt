/*
 * Builds a key background drawable for a keyboard view, chosen by kind and tinted with the given
 * stroke and fill colors. invoke picks one of six private builders. Each builder loads a layered
 * drawable resource from the view's context, mutates it, finds one GradientDrawable layer by id,
 * gives that layer a 1-pixel stroke and a fill color, and returns the whole layered drawable.
 * Because instances are functions, a caller can hold one and call it for a new drawable on each
 * call.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R
import com.android.gmkeyboard.main.GmKeyboardView

class KeyboardBackgroundFactory(
    val keyboardView: GmKeyboardView,
    val strokeColor: Int,
    val fillColor: Int,
    val kind: Int
) : () -> Drawable {

    /**
     * Kinds 0, 1, 3 and 4 all load keyboard_bg_attribute and tint the same layer, so they yield
     * equal drawables. Kind 2 uses the space resource, and any other kind, negative ones included,
     * falls to the normal text background. The !! throws if the resource cannot be loaded.
     */
    override fun invoke(): Drawable {
        return when (kind) {
            0 -> getKeyBackgroundFunction(strokeColor, fillColor, keyboardView)
            1 -> getKeyBackgroundTextStrong(strokeColor, fillColor, keyboardView)
            2 -> getKeyBackgroundSpaceNormal(strokeColor, fillColor, keyboardView)
            3 -> getKeyBackgroundSpaceTransparent(strokeColor, fillColor, keyboardView)
            4 -> getKeyBackgroundVowel(strokeColor, fillColor, keyboardView)
            else -> getKeyBackgroundTextNormal(strokeColor, fillColor, keyboardView)
        }!!
    }

    /**
     * Used for every unlisted kind; it is the only builder that loads keyboard_bg_normal.
     */
    private fun getKeyBackgroundTextNormal(
        strokeColor: Int,
        fillColor: Int,
        keyboardView: GmKeyboardView
    ): Drawable? {
        // mutate() below gives this drawable its own state, so the tint does not carry over to
        // other drawables loaded from the same resource.
        val background =
            keyboardView.let {
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.keyboard_bg_normal
                )
            }
        (background?.mutate() as? LayerDrawable)?.findDrawableByLayerId(R.id.button_background_shape)
            ?.let {
                // A layer of another type, a missing layer id, or a background that is not a
                // LayerDrawable leaves the background untinted rather than failing.
                if (it is GradientDrawable) {
                    it
                } else null
            }?.apply {
                // Stroke width is 1 pixel, not scaled by density.
                setStroke(1, strokeColor)
                setColor(fillColor)
            }
        // Returns the outer drawable, not the tinted layer, so the resource's other layers are
        // drawn too; it is null only when loading failed.
        return background
    }

    /**
     * Kind 0 uses the same resource, layer and colors as kinds 1, 3 and 4.
     */
    private fun getKeyBackgroundFunction(
        strokeColor: Int,
        fillColor: Int,
        keyboardView: GmKeyboardView
    ): Drawable? {
        val background =
            keyboardView.let {
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.keyboard_bg_attribute
                )
            }
        (background?.mutate() as? LayerDrawable)?.findDrawableByLayerId(R.id.button_background_shape)
            ?.let {
                if (it is GradientDrawable) {
                    it
                } else null
            }?.apply {
                setStroke(1, strokeColor)
                setColor(fillColor)
            }
        return background
    }

    /**
     * Kind 1 differs from kind 0 only in its name; the steps and resource are the same.
     */
    private fun getKeyBackgroundTextStrong(
        strokeColor: Int,
        fillColor: Int,
        keyboardView: GmKeyboardView
    ): Drawable? {
        val background =
            keyboardView.let {
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.keyboard_bg_attribute
                )
            }
        (background?.mutate() as? LayerDrawable)?.findDrawableByLayerId(R.id.button_background_shape)
            ?.let {
                if (it is GradientDrawable) {
                    it
                } else null
            }?.apply {
                setStroke(1, strokeColor)
                setColor(fillColor)
            }
        return background
    }

    /**
     * Kind 2 is the only builder that tints the space_normal layer instead of
     * button_background_shape. That id must exist in keyboard_bg_space_normal, or the drawable
     * stays untinted.
     */
    private fun getKeyBackgroundSpaceNormal(
        strokeColor: Int,
        fillColor: Int,
        keyboardView: GmKeyboardView
    ): Drawable? {
        val background =
            keyboardView.let {
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.keyboard_bg_space_normal
                )
            }
        (background?.mutate() as? LayerDrawable)?.findDrawableByLayerId(R.id.space_normal)?.let {
            if (it is GradientDrawable) {
                it
            } else null
        }?.apply {
            setStroke(1, strokeColor)
            setColor(fillColor)
        }
        return background
    }

    /**
     * Kind 3 applies no alpha change of its own, so fillColor's alpha decides how much shows
     * through the tinted layer.
     */
    private fun getKeyBackgroundSpaceTransparent(
        strokeColor: Int,
        fillColor: Int,
        keyboardView: GmKeyboardView
    ): Drawable? {
        val background =
            keyboardView.let {
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.keyboard_bg_attribute
                )
            }
        (background?.mutate() as? LayerDrawable)?.findDrawableByLayerId(R.id.button_background_shape)
            ?.let {
                if (it is GradientDrawable) {
                    it
                } else null
            }?.apply {
                setStroke(1, strokeColor)
                setColor(fillColor)
            }
        return background
    }

    /**
     * Kind 4 follows exactly the steps of kind 0.
     */
    private fun getKeyBackgroundVowel(
        strokeColor: Int,
        fillColor: Int,
        keyboardView: GmKeyboardView
    ): Drawable? {
        val background =
            keyboardView.let {
                ContextCompat.getDrawable(
                    it.context,
                    R.drawable.keyboard_bg_attribute
                )
            }
        (background?.mutate() as? LayerDrawable)?.findDrawableByLayerId(R.id.button_background_shape)
            ?.let {
                if (it is GradientDrawable) {
                    it
                } else null
            }?.apply {
                setStroke(1, strokeColor)
                setColor(fillColor)
            }
        return background
    }
}
