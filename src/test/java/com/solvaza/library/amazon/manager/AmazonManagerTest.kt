package com.solvaza.library.amazon.manager

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AdConfig

@RunWith(RobolectricTestRunner::class)
class AmazonManagerTest {

    @Test
    fun bidRequestsWithoutANetworkEndAsAdErrors() {
        val manager = AmazonManager()
        manager.config = AdConfig(appId = "app", bannerId = "banner-slot", interstitialId = "inter-slot")

        var bannerResult: Any? = null
        manager.loadBanner { bannerResult = it }
        val banner = (bannerResult as Result<*>).getOrNull() as Pair<*, *>
        assertEquals("amazon_ad_error", banner.first)

        val interstitial = runBlocking { manager.initMaxInterstitialV2() }.getOrThrow()
        assertEquals("amazon_ad_error", interstitial.first)
    }
}
