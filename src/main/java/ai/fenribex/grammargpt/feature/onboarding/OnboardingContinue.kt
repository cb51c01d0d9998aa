package ai.fenribex.grammargpt.feature.onboarding

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** The continue button of an onboarding pager: the next page, or past the last of [pageCount], [onEnd]. */
internal fun ViewPager2.nextPageOr(pageCount: Int, smoothScroll: Boolean, onEnd: () -> Unit) {
    val next = currentItem + 1
    if (next < pageCount) setCurrentItem(next, smoothScroll) else onEnd()
}

/** Ends onboarding: the continue [button] is disabled and the screen finishes with RESULT_OK. */
internal fun Activity.finishOnboarding(button: View) {
    button.isEnabled = false
    setResult(Activity.RESULT_OK)
    finish()
}
