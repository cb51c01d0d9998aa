package ai.fenribex.grammargpt.feature.directstore

import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.ProductDetails
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import unnamed.SkuDetail

/** The paywall tests' store: plans made from Play Billing's product JSON, and a billing manager that no store answers. */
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

    /** Runs [block] with a billing manager alone on Koin that lists [plans]; it is stopped and Koin cleared after. */
    fun withUnpaidStore(vararg plans: SkuDetail, block: (BillingClientManager2) -> Unit) {
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        stopKoin()
        startKoin { modules(module { single { manager } }) }
        try {
            manager.initialize()
            manager.skuDetailsLiveData.value = plans.toList()
            block(manager)
        } finally {
            manager.stopConnection()
            stopKoin()
        }
    }
}
