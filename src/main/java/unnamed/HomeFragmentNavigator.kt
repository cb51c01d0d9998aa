/*
 * Implements the home header's listener by delegating to the home fragment. The keyboard action
 * navigates, and the menu action tracks an event and asks the hosting activity to open its menu.
 * The upgrade action opens the direct store with the view model's free-usage map.
 */
package unnamed

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.ext.navigateById
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.home.FeatureHomeFragment
import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel

// Handles the keyboard, menu and upgrade actions of the home screen.
class HomeFragmentNavigator(val fragment: FeatureHomeFragment) : MainHeaderV3Listener {

    override fun openKeyboard() {
        fragment.navigateById(R.id.home_fragment_to_keyboard_fragment)
    }

    override fun openMenu() {
        Analytics.trackEvent(
            AnalyticsEvent(
                "menu_open",
                mapOf("page_name" to PageScreen.HOME.value, "is_premium".pairWithDeviceId())
            )
        )
        // The auto-open job is cancelled and the restored flag is set before the menu opens. The
        // result of getViewModel() here is not used.
        fragment.cancelAutoOpenJob()
        fragment.getViewModel()
        FeatureHomeViewModel.isRestored = true
        // Nothing opens if the activity is null or not a MenuOpener. Otherwise the cast assumes
        // that MenuOpener is MainActivity.
        val menuOpener = fragment.activity as? MenuOpener
        if (menuOpener != null) {
            (menuOpener as MainActivity).openMenu()
        }
    }

    override fun openUpgrade() {
        FreeUsageFragment.showDirectStore(
            fragment,
            DirectStoreFrom.UPGRADE,
            fragment.getViewModel().mapFreeUsage,
            UpgradeResultCallback(fragment)
        )
    }
}
