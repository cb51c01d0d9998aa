/*
 * Context extensions that pick keyboard color resources for day or night, plus a drawable tint
 * helper. Every color getter branches on isNightMode, which reads the night bits of the current
 * configuration's uiMode when KeyboardDarkModeUtils.isFollowSystem is true and uses
 * KeyboardDarkModeUtils.isDarkMode otherwise. The JvmName gives Java callers a single
 * KeyboardThemeColors class.
 */
@file:JvmName("KeyboardThemeColors")

package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import com.android.gmkeyboard.R
import com.android.gmkeyboard.utils.KeyboardDarkModeUtils

/*
 * Keyboard color lookups that follow the current night mode.
 */

fun Context.getBackgroundColor(): Int =
    if (isNightMode()) {
        // At night the background shares keyboard_bg_item_grey_dark with the night stroke color.
        ContextCompat.getColor(this, R.color.keyboard_bg_item_grey_dark)
    } else {
        ContextCompat.getColor(this, R.color.keyboard_bg_normal_color)
    }

fun Context.getActionColor(): Int =
    ContextCompat.getColor(
        this,
        if (isNightMode()) R.color.keyboard_bg_action_color_night else R.color.keyboard_bg_action_color
    )


/**
 * mutate() separates this drawable's state from others loaded from the same resource before the
 * SRC_IN filter recolors it, which keeps only the drawable's alpha shape.
 */
fun Drawable.tintDrawable(color: Int) {
    val mutated = mutate()
    mutated.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun Context.getPrimaryButtonColor(): Int =
    ContextCompat.getColor(
        this,
        if (isNightMode()) R.color.keyboard_button_primary_dark else R.color.keyboard_button_primary
    )

// Text / foreground
fun Context.getPrimaryTextColor(): Int =
    ContextCompat.getColor(
        this,
        if (isNightMode()) R.color.keyboard_text_primary_dark else R.color.keyboard_text_primary
    )

fun Context.getPrimaryBackgroundColor(): Int =
    if (isNightMode()) {
        ContextCompat.getColor(this, R.color.keyboard_background_primary_dark)
    } else {
        ContextCompat.getColor(this, R.color.keyboard_background_primary)
    }

fun Context.getAccentColor(): Int =
    if (isNightMode()) {
        ContextCompat.getColor(this, R.color.system_accent1_10)
    } else {
        ContextCompat.getColor(this, R.color.system_accent1_900)
    }

/**
 * Mirror of getPrimaryButtonColor with the condition negated, so day returns the dark button color
 * and night the regular one.
 */
fun Context.getPrimaryButtonColorInverse(): Int =
    ContextCompat.getColor(
        this,
        if (!isNightMode()) R.color.keyboard_button_primary_dark else R.color.keyboard_button_primary
    )

fun Context.getStrokeColor(): Int =
    if (isNightMode()) {
        ContextCompat.getColor(this, R.color.keyboard_bg_item_grey_dark)
    } else {
        ContextCompat.getColor(this, R.color.keyboard_bg_normal_stroke_color)
    }

fun Context.isNightMode(): Boolean {
    return if (KeyboardDarkModeUtils.isFollowSystem(this)) {
        // Masking isolates the night field of uiMode, so UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        val mask = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        mask == Configuration.UI_MODE_NIGHT_YES
    } else {
        KeyboardDarkModeUtils.isDarkMode(this)
    }
}
