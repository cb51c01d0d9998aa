/*
 * Holds the icon, label and optional value for one settings row, or a switch state when isSwitch
 * is set.
 */
package ai.fenribex.grammargpt.models

import androidx.annotation.DrawableRes

data class EmailConfigItem(
    val id: String,
    @DrawableRes val iconRes: Int,
    val label: String,
    val value: String? = null,
    val isSwitch: Boolean = false,
    val isSwitchOn: Boolean = false
)
