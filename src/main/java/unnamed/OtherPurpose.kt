/*
 * Holds a role card, hint string resource and maximum length, 99 by default.
 */
package unnamed

import androidx.annotation.StringRes

data class OtherPurpose(val roleCard: RoleCard, @StringRes val hintRes: Int, val maxLength: Int = 99) : StepContent
