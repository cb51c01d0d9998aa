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

/** The 10.1 sheet paywall lists the store's plans; continue on a plan tries to buy it and the user stays unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectStorePremium101ActivityTest {

    private fun plan(id: String, period: String): SkuDetail {
        val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
            "skuDetailsToken":"token","subscriptionOfferDetails":[{"offerIdToken":"offer","basePlanId":"base",
            "offerTags":[],"pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"USD",
            "formattedPrice":"$4.99","billingPeriod":"$period","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    @Test
    fun listsThePlansAndContinueEndsUnpaid() {
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        stopKoin()
        startKoin { modules(module { single { manager } }) }
        try {
            manager.initialize()
            manager.skuDetailsLiveData.value = listOf(
                plan("ai.fenribex.grammargpt.monthly1", "P1M"),
                plan("ai.fenribex.grammargpt.weeklytrial", "P1W"),
                plan("ai.fenribex.grammargpt.lifetime", "P1Y"),
            )
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium101Activity::class.java)
            val activity = Robolectric.buildActivity(DirectStorePremium101Activity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            val list = activity.findViewById<RecyclerView>(R.id.rcvPackagePrice)
            val adapter = list.adapter as Premium101Adapter
            assertTrue(adapter.getSkuItems().isNotEmpty())

            activity.setSelected(0)
            assertEquals(adapter.getSkuItems()[0], activity.selectedSku)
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
