package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One pager page: its title, button text, image or animation, and description (-1 for none). */
data class OnboardingPage(
    @StringRes val title: Int,
    @StringRes val action: Int,
    val resId: Int,
    @StringRes val content: Int,
) {
    /** The page's image or animation, as the pager adapters name it. */
    val resourceId: Int get() = resId
    val imageRes: Int get() = resId
}
