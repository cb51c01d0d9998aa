package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * titleRes must be a string resource ID and imgRes a drawable resource ID.
 */
data class Ob7HelpingItem(
    @param:StringRes val titleRes: Int,
    @param:DrawableRes val imgRes: Int,
    val eventName: String,
    val isSelected: Boolean
)
