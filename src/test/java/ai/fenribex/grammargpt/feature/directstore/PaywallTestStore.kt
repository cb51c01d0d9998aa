package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.MainApplication
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.ProductDetails
import org.robolectric.Shadows.shadowOf
import unnamed.SkuDetail

/** The paywall tests' store: plans made from Play Billing's product JSON, and the app's own billing manager, which no store answers. */
object PaywallTestStore {

    fun plan(id: String, period: String = "P1M", micros: Long = 4990000, basePlan: String = "base", price: String = "\$4.99"): SkuDetail {
        val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
            "skuDetailsToken":"token","subscriptionOfferDetails":[{"offerIdToken":"offer","basePlanId":"$basePlan",
            "offerTags":[],"pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"USD",
            "formattedPrice":"$price","billingPeriod":"$period","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    val monthly get() = plan("ai.fenribex.grammargpt.monthly1", "P1M")
    val weeklyTrial get() = plan("ai.fenribex.grammargpt.weeklytrial", "P1W")
    val lifetime get() = plan("ai.fenribex.grammargpt.lifetime", "P1Y")

    /** Runs [block] with the app's own billing manager (its start settled) listing [plans]; the list is emptied after. */
    fun withUnpaidStore(vararg plans: SkuDetail, block: (BillingClientManager2) -> Unit) {
        val manager = ApplicationProvider.getApplicationContext<MainApplication>().billingClientManager
        shadowOf(Looper.getMainLooper()).idle()
        try {
            manager.skuDetailsLiveData.value = plans.toList()
            block(manager)
        } finally {
            manager.skuDetailsLiveData.value = emptyList()
        }
    }
}
