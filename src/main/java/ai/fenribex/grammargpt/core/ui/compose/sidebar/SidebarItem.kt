package ai.fenribex.grammargpt.core.ui.compose.sidebar

import ai.fenribex.grammargpt.R
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The entries of the main screen's sidebar, in display order, with their label and icons; a
 * selected row gets [selectedBgColorRes] behind it and its icon tinted by [selectedIconTintRes]
 * (white when null).
 */
enum class SidebarItem(
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val selectedIconRes: Int,
    @ColorRes val selectedIconTintRes: Int? = null,
    @ColorRes val selectedBgColorRes: Int = R.color.color_button_green,
) {
    WRITING(R.string.writing, R.drawable.ic_menu_home_normal, R.drawable.ic_menu_home_selected),
    AI_DETECTOR(R.string.ai_detector, R.drawable.ic_aidetector_alert, R.drawable.ic_aidetector_alert),
    HUMANIZER(R.string.humanizer, R.drawable.ic_humanizer, R.drawable.ic_humanizer_fill),
    AI_KEYBOARD(R.string.ai_keyboard, R.drawable.ic_menu_keyboard_normal, R.drawable.ic_menu_keyboard_selected),
    HISTORY(R.string.history, R.drawable.ic_menu_history_normal, R.drawable.ic_menu_history_selected),
    SETTINGS(R.string.setting, R.drawable.ic_menu_setting_normal, R.drawable.ic_menu_setting_selected),
}
