package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One answer of an onboarding survey: its label, icon (0 for none), whether it is picked, and whether it is the free-text "Other". */
data class SurveyOption(
    val id: Int,
    @StringRes val labelRes: Int,
    @DrawableRes val icon: Int = 0,
    val isSelected: Boolean = false,
    val isOther: Boolean = false,
)
