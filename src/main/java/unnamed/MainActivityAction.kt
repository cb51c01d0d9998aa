/*
 * Runs one of several main-screen actions chosen by the action code. Code 0 logs a banner menu
 * click and then schedules code 1 on the same activity. Code 1 opens the direct store home page
 * from the sidebar with in-app usage context. Any other code returns a ListHolder built from the
 * activity instead of doing work. Codes 0 and 1 return Unit.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStorePage
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreType
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher

import android.os.Bundle

class MainActivityAction(val activity: MainActivity, val action: Int) : Function0<Any> {

    override fun invoke(): Any {
        val mainActivity = this.activity
        return when (action) {
            0 -> {
                Analytics.logEvent(AnalyticsEvent("menu_open_click", mapOf("type" to "banner")))
                // Action 0 does not open the store itself: it logs first, then hands a new
                // action-1 instance to the activity's runAction.
                mainActivity.runAction(MainActivityAction(mainActivity, 1))
                Unit
            }
            1 -> {
                val directStorePage = DirectStorePage.HOME
                val pageName = directStorePage.pageName
                val usageContext = UsageContext.IN_APP
                val stringValue = usageContext.value
                val bundle = Bundle()
                // Each extra is put only when its value is non-null, so a missing value leaves the
                // key absent from the bundle. The same page name and usage context also go to
                // launch as separate arguments.
                if (pageName != null) {
                    bundle.putString("KEY_PAGE_NAME", pageName)
                }
                if (stringValue != null) {
                    bundle.putString("KEY_USAGE_CONTEXT", stringValue)
                }
                DirectStoreLauncher.launch(
                    this.activity,
                    DirectStoreFrom.SIDEBAR,
                    extras = bundle,
                    pageName = directStorePage.pageName,
                    usageContext = usageContext,
                    configType = DirectStoreType.SIDEBAR.source
                )
                Unit
            }
            else -> ListHolder(arrayOf<Any>(mainActivity).toMutableList(), 2)
        }
    }
}
