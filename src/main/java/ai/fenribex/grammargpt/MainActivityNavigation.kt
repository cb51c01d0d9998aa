package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.NavDestination
import unnamed.Analytics
import unnamed.AnalyticsEvent
import unnamed.MainActivityHandler
import unnamed.PremiumBannerContent
import unnamed.RemoteConfigs
import unnamed.SidebarPanel
import unnamed.gone
import unnamed.tolerateJsonParsingError

/** After each destination change, the bottom banner is checked again once the new screen is laid out. */
internal fun initNavigation(destination: NavDestination, activity: MainActivity) {
    activity.binding.root.post(NavigationCheckRunnable(destination, RemoteConfigs.adsConfig, activity))
}

/** The bottom banner container shows only to an unpaid user while banner ads are on. */
internal fun initNavigationCheck(activity: MainActivity) {
    val bannerEnabled = RemoteConfigs.adsConfig?.bannerAds?.isBannerAdsEnabled == true
    activity.binding.adsContainer.isVisible = bannerEnabled && !MainApplication.instance.isPremium()
}

/** A screen asks to hide (true) or bring back (false) the bottom banner, e.g. while it previews the keyboard. */
internal fun handleFragmentResult(activity: MainActivity, result: Bundle) {
    if (result.getBoolean(MainActivity.NAV_AND_BANNER_BUNDLE_KEY)) {
        activity.binding.adsContainer.gone()
    } else {
        initNavigationCheck(activity)
    }
}

/**
 * Draws the sidebar as it opens: the entry of the current screen selected, the humanizer only when
 * its feature flag is on, and the upgrade card (with the plan's price format) for an unpaid user.
 */
internal fun setupSidebarOnDrawerOpened(activity: MainActivity) {
    val selected = when (activity.navController()?.currentDestination?.id) {
        R.id.featureHomeFragment -> SidebarItem.WRITING
        R.id.keyboardFragment -> SidebarItem.AI_KEYBOARD
        R.id.historyFragment -> SidebarItem.HISTORY
        R.id.settingFragment -> SidebarItem.SETTINGS
        else -> null
    }
    val hidden = if (RemoteConfigs.isHumanizerFeatureEnabled) emptySet() else setOf(SidebarItem.HUMANIZER)
    val card = RemoteConfigs.loadCached(RemoteConfigs.sidebarUpgradeCardConfig) { it.tolerateJsonParsingError<PremiumBannerContent>() }
    val price = activity.pricePlaceholder.value
    activity.binding.sidebarComposeView.setContent {
        SidebarPanel(
            selected = selected,
            isPro = MainApplication.instance.isPremium(),
            itemsWithDot = emptySet(),
            hiddenItems = hidden,
            premiumConfig = card,
            displayPrice = price,
            onItemClick = MainActivityHandler(activity, 1),
            // The card opens the store through unnamed.MainActivityAction(activity, 0), which comes
            // into the build with the store's screens (DirectStoreLauncher); until then it logs the tap.
            onUpgradeClick = { Analytics.logEvent(AnalyticsEvent("menu_open_click", mapOf("type" to "banner"))) },
        )
    }
}
