/*
 * Bundles the string, drawable and colour resource ids plus display flags needed to draw one row
 * of a trial timeline, including the kind of connecting line it uses.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoretrial10

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TrialTimelineItem(
    @param:StringRes val titleRes: Int,
    @param:StringRes val descriptionRes: Int,
    @param:DrawableRes val iconRes: Int,
    @param:ColorRes val circleBgColorRes: Int,
    val lineKind: TimelineLine,
    @param:ColorRes val titleColorRes: Int,
    val tintIcon: Boolean,
)
