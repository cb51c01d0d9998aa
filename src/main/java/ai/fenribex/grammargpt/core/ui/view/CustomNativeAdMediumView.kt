/*
 * Builds the ad card entirely in code: three text views sit in a vertical LinearLayout inside a
 * NativeAdView, and are registered as its headline, body and call-to-action views. Setting an ad
 * copies its three texts into those views and then hands the same ad to the NativeAdView.
 */
package ai.fenribex.grammargpt.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/** The medium native ad card: headline, body and call to action of the loaded ad. */
class CustomNativeAdMediumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val headline = TextView(context)
    private val body = TextView(context)
    private val callToAction = TextView(context)
    private val adView = NativeAdView(context).apply {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(headline)
            addView(body)
            addView(callToAction)
        })
        // Registering the views tells the NativeAdView which child shows which asset of the ad.
        headlineView = headline
        bodyView = body
        callToActionView = callToAction
    }

    init {
        addView(adView)
    }

    fun setNativeAd(ad: NativeAd) {
        headline.text = ad.headline
        body.text = ad.body
        callToAction.text = ad.callToAction
        adView.setNativeAd(ad)
    }

    /**
     * Another name for setNativeAd; both do the same work.
     */
    fun bindNativeAd(ad: NativeAd) = setNativeAd(ad)
}
