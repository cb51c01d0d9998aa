package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A "how can we help" card of onboarding 7; key is the answer reported for it. */
data class HelpingItem(
    @StringRes val titleRes: Int,
    @DrawableRes val imgRes: Int,
    val key: String,
    val isSelected: Boolean = false,
)
