package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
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

/** The onboarding paywall lists the store's plans in its config's order; buying one ends unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectStorePremium4NewActivityTest {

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
    fun listsThePlansAndBuyingEndsUnpaid() {
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        stopKoin()
        startKoin { modules(module { single { manager } }) }
        try {
            manager.initialize()
            manager.skuDetailsLiveData.value = listOf(
                plan("ai.fenribex.grammargpt.weeklytrial", "P1W"),
                plan("ai.fenribex.grammargpt.monthly1", "P1M"),
                plan("ai.fenribex.grammargpt.lifetime", "P1Y"),
            )
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium4NewActivity::class.java)
                .putExtra("KEY_DS_CONDITION", "onboarding")
            val activity = Robolectric.buildActivity(DirectStorePremium4NewActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            // The onboarding entry of the built-in store config lists lifetime, weekly trial, monthly.
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list.adapter as Premium4NewAdapter
            assertEquals(
                listOf("ai.fenribex.grammargpt.lifetime", "ai.fenribex.grammargpt.weeklytrial", "ai.fenribex.grammargpt.monthly1"),
                adapter.items.map { it.sku.productDetails.productId },
            )

            // The store cannot be reached: the purchase ends unpaid and the screen stays.
            activity.binding.actionButton.rootLayout.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(manager.isPremium)
            assertFalse(activity.isPremium())
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
            assertEquals(View.VISIBLE, list.visibility)
        } finally {
            manager.stopConnection()
            stopKoin()
        }
    }
}
