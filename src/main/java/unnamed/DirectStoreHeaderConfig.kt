package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The header of a humanize paywall: its texts, background and which extra offers it shows. */
data class DirectStoreHeaderConfig(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    @StringRes val primaryActionRes: Int,
    val showReward: Boolean,
    val showSpecialOffer: Boolean,
    @DrawableRes val bgRes: Int,
)
