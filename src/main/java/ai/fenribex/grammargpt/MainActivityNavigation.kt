package ai.fenribex.grammargpt

import ai.fenribex.grammargpt.core.ads.model.EventInterstitialAds
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.NavDestination
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MainActivityAction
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
    // The bottom banner loads into the shown container once; its result goes to ActivityEventHandler (kind 1).
    if (activity.binding.adsContainer.isVisible && !activity.isBottomBannerAdsLoaded) {
        val onResult = ActivityEventHandler(0L, activity, 1)
        MainApplication.instance.adsManager().showBanner(activity.binding.adsContainer, { onResult(it) }, null, null)
    }
}

/** The bottom banner's load result: without a banner the container hides. */
internal fun onPrimaryBottomBannerResult(activity: MainActivity, isBannerBAdsAllowedOpen: Boolean) {
    if (!isBannerBAdsAllowedOpen) activity.binding.adsContainer.gone()
}

/** The second bottom banner's result, handled as the first's. */
internal fun onSecondaryBottomBannerResult(activity: MainActivity, isBannerBAdsAllowedOpen: Boolean) =
    onPrimaryBottomBannerResult(activity, isBannerBAdsAllowedOpen)

/** LOW memory: asks the runtime to collect garbage. */
internal fun performMemoryCleanup() {
    System.gc()
}

/** CRITICAL memory: also drops Glide's memory cache (on the main thread, as Glide requires). */
internal suspend fun performAggressiveMemoryCleanup(activity: MainActivity) {
    withContext(Dispatchers.Main) { Glide.get(activity).clearMemory() }
    performMemoryCleanup()
}

/**
 * The interstitial of [ads] over [activity] unless ads are skipped. The built MultiAdsManager keeps
 * one manager for every ad unit, so [adsId] picks none here.
 */
internal fun tryShowInterstitialWithAdsId(activity: MainActivity, app: MainApplication, ads: EventInterstitialAds, adsId: String): Boolean =
    !app.shouldSkipAds() && app.adsManager().showInterstitial(activity, ads.name, {}, false, null)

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
    // The price placeholder from the store's plans (kind 0).
    MainActivityHandler(activity, 0)(MainApplication.instance.billingClientManager.skuDetailsLiveData.value)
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
            onUpgradeClick = { MainActivityAction(activity, 0)() },
        )
    }
}
