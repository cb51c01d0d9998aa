package unnamed

import ai.fenribex.grammargpt.domain.model.onboarding.OnboardingRole
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** What one onboarding-12 step shows: a role selection, a simple page or the other-purpose input. */
interface StepContent

/** A role's card: its label and icon, and the preview image shown under it (none for other). */
data class RoleCard(
    val role: OnboardingRole,
    @StringRes val labelRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val previewImageRes: Int?,
)
