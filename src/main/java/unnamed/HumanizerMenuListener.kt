/*
 * Handles the humanizer screen's header actions: it logs a menu_open event and then opens the side
 * menu, and it opens the direct store for upgrades.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ads.freeusage.showDirectStore
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.humanizer.HumanizerFragment

class HumanizerMenuListener(
    private val fragment: HumanizerFragment,
) : MainHeaderV3Listener {
    override fun onMenuOpen() {
        val page = PageScreen.HOME
        // The event reports HOME as page_name together with the premium flag, whichever screen
        // this listener serves.
        EventTracker.track(
            TrackingEvent(
                "menu_open",
                mapOf(
                    "page_name" to page.value,
                    TrackingParams.premiumPair("is_premium"),
                ),
            )
        )
        // The menu opens only when the hosting activity is a MenuOpener; a detached fragment gives
        // a null activity, and nothing happens.
        val menuOpener = fragment.activity as? MenuOpener
        if (menuOpener != null) {
            (menuOpener as MainActivity).openMenu()
        }
    }

    override fun onUpgradeClick() {
        fragment.showDirectStore(
            DirectStoreFrom.UPGRADE,
            Endpoint.HUMANIZE,
            callback = UpgradeCallback(fragment),
        )
    }
}
