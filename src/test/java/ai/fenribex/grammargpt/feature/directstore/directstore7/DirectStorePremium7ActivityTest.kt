package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.R
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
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

/** The store 7 paywall lists the store's plans with the first selected; continue tries to buy it and leaves unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectStorePremium7ActivityTest {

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
    fun listsThePlansAndContinueLeavesUnpaid() {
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
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium7Activity::class.java)
            val controller = Robolectric.buildActivity(DirectStorePremium7Activity::class.java, intent).setup()
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()

            val list = activity.findViewById<RecyclerView>(R.id.rcvPackagePrice)
            val adapter = list.adapter as PremiumAdapter7
            assertEquals(
                listOf("ai.fenribex.grammargpt.weeklytrial", "ai.fenribex.grammargpt.monthly1", "ai.fenribex.grammargpt.lifetime"),
                adapter.getSkuItems().map { it.sku.productDetails.productId },
            )
            // The first plan is selected and the continue button names it.
            assertEquals("ai.fenribex.grammargpt.weeklytrial", activity.selectedSku?.sku?.productDetails?.productId)
            val continueText = activity.findViewById<TextView>(R.id.tvContinue)
            assertTrue(continueText.text.toString() != activity.getString(R.string.continue_str))

            // Continue starts the purchase of the selected plan; with no store it ends unpaid.
            continueText.performClick()
            Thread.sleep(300)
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
