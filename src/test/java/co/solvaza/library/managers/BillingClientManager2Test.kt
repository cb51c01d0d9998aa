/*
 * Passes a one-plan subscription to BillingClientManager2 when no store can be reached. Launching
 * the purchase flow still returns true. After the main looper runs, the manager reports not ready,
 * not premium, not purchased and no purchases.
 */
package co.solvaza.library.managers

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.SkuDetail

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingClientManager2Test {

    /**
     * ProductDetails has no public constructor, so its String constructor is opened by reflection
     * to parse the JSON. The JSON holds one base plan with a P1M period priced at 4990000 micros,
     * which is 4.99 USD.
     */
    private fun monthlyPlan(): ProductDetails {
        val json = """{"productId":"ai.fenribex.grammargpt.monthly1","type":"subs","title":"Monthly",
            "name":"Monthly","description":"","skuDetailsToken":"token","subscriptionOfferDetails":[
            {"offerIdToken":"offer","basePlanId":"monthly","offerTags":[],"pricingPhases":[
            {"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"$4.99",
            "billingPeriod":"P1M","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(json)
    }

    @Test
    fun buyingAPlanWithoutAStoreEndsUnpaid() {
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        manager.initialize()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The flow is handed to the store; with none to reach, nothing is bought.
        assertTrue(manager.launchBillingFlow2(activity, SkuDetail(monthlyPlan())))
        // Runs the main-thread callbacks the flow posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(manager.isReady())
        assertFalse(manager.isPremium)
        // The value is compared to true, so an unset null value counts as not purchased.
        assertFalse(manager.isAppPurchasedLiveData.value == true)
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        // Closes the connection that initialize opened.
        manager.stopConnection()
    }
}
