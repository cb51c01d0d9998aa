/*
 * Connects the AI detector input screen's header to the app. Opening the menu first logs a
 * "menu_open" event with the page name and the pair built from "is_premium", then asks the hosting
 * activity to open its menu. Going back sends a navigate-back event to the fragment's view model.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.aidetector.input.AiDetectorInputFragment

class AiDetectorMenuCallbacks(val fragment: AiDetectorInputFragment) : MainHeaderV3Listener {
    override fun openMenu() {
        val screen = PageScreen.AI_DETECTOR
        val pagePair = "page_name" to screen.value
        val application = MainApplication.instance
        val map = mapOf(pagePair, TextUtils3.pairWithDeviceId("is_premium"))
        Analytics.trackEvent(AnalyticsEvent("menu_open", map))
        val activity = fragment.activity
        // If the fragment is detached or its activity is not a MainActivityHost, only the
        // analytics event is sent and no menu opens.
        val h = if (activity is MainActivityHost) activity else null
        if (h != null) {
            (h as MainActivity).openMenu()
        }
    }

    override fun navigateBack() {
        fragment.getViewModel2().send(NavigateBackEvent)
    }
}
