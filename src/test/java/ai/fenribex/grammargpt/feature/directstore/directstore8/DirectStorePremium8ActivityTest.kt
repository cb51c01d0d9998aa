package ai.fenribex.grammargpt.feature.directstore.directstore8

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

/** The limited-version paywall lists the store's plans; a tapped plan is the selected one, continue leaves unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectStorePremium8ActivityTest {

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
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium8Activity::class.java)
            val controller = Robolectric.buildActivity(DirectStorePremium8Activity::class.java, intent).setup()
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()

            // The direct entry of the built-in store config lists weekly trial, monthly, lifetime.
            val list = activity.findViewById<RecyclerView>(R.id.rcv_direct_store_8)
            val adapter = list.adapter as PremiumAdapter8
            assertEquals(
                listOf("ai.fenribex.grammargpt.weeklytrial", "ai.fenribex.grammargpt.monthly1", "ai.fenribex.grammargpt.lifetime"),
                adapter.skuItems.map { it.sku.productDetails.productId },
            )

            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            assertEquals("ai.fenribex.grammargpt.lifetime", activity.selectedSku?.sku?.productDetails?.productId)

            // Continue goes on with the limited version: the screen closes and nothing is bought.
            activity.viewBinding.tvContinue.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertFalse(manager.isPremium)
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        } finally {
            manager.stopConnection()
            stopKoin()
        }
    }
}
