package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.R
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.SkuDetail

/** The 10.3 paywall lists the store's plans side by side; buying a picked plan ends unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectStorePremium103ActivityTest {

    private fun plan(id: String, period: String, micros: Long): SkuDetail {
        val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
            "skuDetailsToken":"token","subscriptionOfferDetails":[{"offerIdToken":"offer","basePlanId":"base",
            "offerTags":[],"pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"USD",
            "formattedPrice":"$${micros / 1_000_000.0}","billingPeriod":"$period","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    @Test
    fun picksAPlanAndBuyingEndsUnpaid() {
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        stopKoin()
        startKoin { modules(module { single { manager } }) }
        try {
            manager.initialize()
            manager.skuDetailsLiveData.value = listOf(
                plan("ai.fenribex.grammargpt.weeklytrial", "P1W", 4_990_000),
                plan("ai.fenribex.grammargpt.monthly1", "P1M", 9_990_000),
                plan("ai.fenribex.grammargpt.lifetime", "P1Y", 59_990_000),
            )
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium103Activity::class.java)
            val activity = Robolectric.buildActivity(DirectStorePremium103Activity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            val adapter = activity.findViewById<RecyclerView>(R.id.rcvPackagePrice).adapter as Premium103Adapter
            assertEquals(3, adapter.skuItems.size)

            activity.setSelected(1)
            assertEquals(adapter.skuItems[1], activity.selectedSku)
            activity.binding.tvContinue.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(manager.isPremium)
            assertFalse(activity.isPremium())
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        } finally {
            manager.stopConnection()
            stopKoin()
        }
    }
}
