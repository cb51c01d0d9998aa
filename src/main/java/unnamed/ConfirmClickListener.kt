package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem

/** Runs UI action [kind] on [target] with [argument] when run; 20 (its only use): a sidebar entry's routing. */
class ConfirmClickListener(private val kind: Int, private val target: Any?, private val argument: Any?) : Runnable {
    override fun run() {
        val activity = target as MainActivity
        val controller = activity.navController() ?: return
        // A null destination makes every inequality check below true, so navigation always
        // happens.
        val currentDest = controller.currentDestination?.id
        when (argument as SidebarItem) {
            // Pops back to the existing home entry instead of navigating, so no second
            // home copy is pushed.
            SidebarItem.WRITING -> if (currentDest != R.id.featureHomeFragment) {
                controller.popBackStack(R.id.featureHomeFragment, false)
            }

            // AI detector and humanizer are tracked and opened on every tap, with no
            // current destination check.
            SidebarItem.AI_DETECTOR -> {
                trackEvent(AnalyticsEvent("tap_select", mapOf("page_name" to PageScreen.fromEndpoint(Endpoint.AI_DETECTOR).value)))
                activity.openAiDetector()
            }

            SidebarItem.HUMANIZER -> {
                trackEvent(AnalyticsEvent("tap_select", mapOf("page_name" to PageScreen.fromEndpoint(Endpoint.HUMANIZE).value)))
                activity.openHumanizer()
            }

            SidebarItem.AI_KEYBOARD -> if (currentDest != R.id.keyboardFragment) {
                controller.navigate(R.id.keyboardFragment, null)
            }

            // The history tap is tracked only when navigation actually happens.
            SidebarItem.HISTORY -> if (currentDest != R.id.historyFragment) {
                controller.navigate(R.id.historyFragment, null)
                trackEvent(AnalyticsEvent("history_tap", emptyMap()))
            }

            SidebarItem.SETTINGS -> if (currentDest != R.id.settingFragment) {
                controller.navigate(R.id.settingFragment, null)
            }
        }
    }
}
