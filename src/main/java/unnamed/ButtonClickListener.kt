package unnamed

import ai.fenribex.grammargpt.core.directstore.base.CommonBaseDirectStoreActivity
import android.view.View

/**
 * One listener class serves three buttons of a store screen. Action 0 closes the screen, 1 opens
 * the privacy policy, and any other value opens the terms of use.
 */
class ButtonClickListener(
    private val activity: CommonBaseDirectStoreActivity<*>,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            1 -> activity.navigateToPrivacyPolicy()
            else -> activity.navigateToServiceTerms()
        }
    }
}
