package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A "what describes you" card of onboarding 7; tedId is the answer reported for it. */
data class DescribingItem(
    @StringRes val titleRes: Int,
    @DrawableRes val imgRes: Int,
    val tedId: String,
    val isSelected: Boolean = false,
)
