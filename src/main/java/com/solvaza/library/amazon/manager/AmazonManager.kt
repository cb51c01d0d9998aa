/*
 * Requests Amazon ads for banner, interstitial and video slots, and registers the Amazon ad SDK,
 * using the slot ids held in config. Each format has a lambda form that passes the outcome to a
 * callback and a suspend form that resumes a coroutine. The get methods build AdMob custom-event
 * bundles for the same slots. The one piece of shared state is config: until it is set, load
 * methods do nothing, suspend methods fail, and get methods return null.
 */
package com.solvaza.library.amazon.manager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.applovin.mediation.MaxAdFormat
import kotlin.Pair
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdConfig

class AmazonManager {

    /**
     * Read by every load, suspend and get method; it is set by initialize or by direct assignment.
     */
    var config: AdConfig? = null

    /**
     * When config or bannerId is null, no request is made and resultFunc is never called.
     * Otherwise BannerRequestCallback reports both success and failure as Result.success wrapping
     * a keyed Pair.
     */
    fun loadBanner(resultFunc: ((Any?) -> Unit)?) {
        config?.bannerId?.let { sectionId ->
            val adSize = MaxAdFormat.BANNER.size.let {
                DTBAdSize(it.width, it.height, sectionId)
            }
            DTBAdRequest().apply {
                setSizes(DTBAdSize(adSize.width, adSize.height, sectionId))
            }.loadAd(BannerRequestCallback(resultFunc))
        }
    }

    /**
     * Resumes at once with Result.failure if no bannerId is set. A load error from the SDK still
     * arrives as Result.success, so callers must check whether the pair's key is amazon_ad_error
     * or amazon_ad_response.
     */
    suspend fun initMaxBannerV2(): Result<Pair<String, Any>> {
        return suspendCoroutine { continuation ->
            config?.bannerId?.let { sectionId ->
                val adSize = MaxAdFormat.BANNER.size.let {
                    DTBAdSize(it.width, it.height, sectionId)
                }
                DTBAdRequest().apply {
                    setSizes(DTBAdSize(adSize.width, adSize.height, sectionId))
                }.loadAd(BannerContinuationCallback(continuation))
            } ?: continuation.resume(Result.failure(IllegalStateException("Banner id not configured")))
        }
    }

    fun loadInterstitial(resultFunc: ((Any?) -> Unit)?) {
        config?.interstitialId?.let { sectionId ->
            DTBAdRequest().apply {
                setSizes(DTBAdSize.DTBInterstitialAdSize(sectionId))
            }.loadAd(InterstitialRequestCallback(resultFunc))
        }
    }

    /**
     * Follows the same contract as initMaxBannerV2, but uses interstitialId and the SDK's
     * interstitial size.
     */
    suspend fun initMaxInterstitialV2(): Result<Pair<String, Any>> {
        return suspendCoroutine { continuation ->
            config?.interstitialId?.let { sectionId ->
                DTBAdRequest().apply {
                    setSizes(DTBAdSize.DTBInterstitialAdSize(sectionId))
                }.loadAd(InterstitialContinuationCallback(continuation))
            } ?: continuation.resume(Result.failure(IllegalStateException("Interstitial id not configured")))
        }
    }

    /**
     * Requests a fixed 320 by 480 video slot under secondaryId, and is silently skipped when that
     * id is null.
     */
    fun loadVideo(resultFunc: ((Any?) -> Unit)?) {
        config?.secondaryId?.let { sectionId ->
            DTBAdRequest().apply {
                setSizes(DTBAdSize.DTBVideo(320, 480, sectionId))
            }.loadAd(VideoRequestCallback(resultFunc))
        }
    }

    suspend fun initMaxRewardV2(): Result<Pair<String, Any>> {
        return suspendCoroutine { continuation ->
            config?.secondaryId?.let { sectionId ->
                DTBAdRequest().apply {
                    setSizes(DTBAdSize.DTBVideo(320, 480, sectionId))
                }.loadAd(VideoContinuationCallback(continuation))
            } ?: continuation.resume(Result.failure(IllegalStateException("Secondary id not configured")))
        }
    }

    /**
     * Returns false without registering when the device lacks WebView support, and false if any
     * step throws. It returns true only after registration, the debug switches and the AdMob
     * network info are all applied.
     */
    fun initAmazonSdk(context: Context, apsAppId: String, isDebug: Boolean): Boolean {
        try {
            if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
                return false
            }
            AdRegistration.getInstance(apsAppId.trim(), context)
            AdRegistration.enableTesting(isDebug)
            AdRegistration.enableLogging(isDebug)
            AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.ADMOB))
        } catch (e: Exception) {
            e.message
            return false
        }

        return true
    }

    /**
     * Builds a bundle for a fixed 320 by 50 banner, or returns null when bannerId is missing.
     */
    fun getBannerRequest(): Pair<Class<APSAdMobCustomEvent>, Bundle>? {
        return this.config?.bannerId?.let { adsSlotId ->
            val bundle: Bundle = DTBAdUtil.createAdMobBannerRequestBundle(adsSlotId, 320, 50)
            Pair(APSAdMobCustomEvent::class.java, bundle)
        }
    }

    fun getInterstitialRequest(): Pair<Class<APSAdMobCustomEvent>, Bundle>? {
        return this.config?.interstitialId?.let { adsSlotId ->
            val bundle: Bundle = DTBAdUtil.createAdMobInterstitialRequestBundle(adsSlotId)
            Pair(APSAdMobCustomEvent::class.java, bundle)
        }
    }

    /**
     * Uses secondaryId, the slot that loadVideo requests as video, but packages it as an
     * interstitial bundle.
     */
    fun getSecondaryInterstitialRequest(): Pair<Class<APSAdMobCustomEvent>, Bundle>? {
        val adsSlotId = this.config?.secondaryId
        return adsSlotId?.let {
            val bundle: Bundle = DTBAdUtil.createAdMobInterstitialRequestBundle(it)
            Pair(APSAdMobCustomEvent::class.java, bundle)
        }
    }

    /**
     * Stores config even when it is null or has no appId; in that case SDK setup is skipped. The
     * Boolean from initAmazonSdk is discarded, so a failed setup is not reported here.
     */
    fun initialize(context: Context, config: AdConfig?, isTestMode: Boolean) {
        this.config = config
        this.config?.appId?.let {
            initAmazonSdk(context, it, isTestMode)
        }
    }
}
