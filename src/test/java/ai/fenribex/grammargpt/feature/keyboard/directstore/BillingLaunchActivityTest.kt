package ai.fenribex.grammargpt.feature.keyboard.directstore

import android.app.Application
import android.content.Intent
import android.os.Looper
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

/** The keyboard's plan button opens this screen with a product id: the purchase ends unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingLaunchActivityTest {

    private fun plan(id: String): SkuDetail {
        val json = """{"productId":"$id","type":"subs","title":"Monthly","name":"Monthly","description":"",
            "skuDetailsToken":"token","subscriptionOfferDetails":[{"offerIdToken":"offer","basePlanId":"monthly",
            "offerTags":[],"pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"USD",
            "formattedPrice":"$4.99","billingPeriod":"P1M","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    @Test
    fun buyingTheChosenPlanEndsUnpaid() {
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        stopKoin()
        startKoin { modules(module { single { manager } }) }
        try {
            manager.initialize()
            manager.skuDetailsLiveData.value = listOf(plan("ai.fenribex.grammargpt.weekly"), plan("ai.fenribex.grammargpt.monthly1"))
            val intent = Intent(ApplicationProvider.getApplicationContext(), BillingLaunchActivity::class.java)
                .putExtra("key_product_id", "ai.fenribex.grammargpt.monthly1")

            val activity = Robolectric.buildActivity(BillingLaunchActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            // The chosen plan went to the store, which cannot be reached: nothing is bought.
            assertEquals("ai.fenribex.grammargpt.monthly1", manager.selectedSku?.productDetails?.productId)
            assertTrue(activity.isFinishing)
            assertFalse(manager.isPremium)
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        } finally {
            manager.stopConnection()
            stopKoin()
        }
    }
}
