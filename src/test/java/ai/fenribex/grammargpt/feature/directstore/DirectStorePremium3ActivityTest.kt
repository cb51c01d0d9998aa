package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SkuDetail

/** The DS_PREMIUM_2_1 paywall lists the plans and buying ends unpaid; the reward paywall's ad fails offline. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium3ActivityTest {

    private fun plan(id: String, period: String): SkuDetail {
        val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
            "skuDetailsToken":"token","subscriptionOfferDetails":[{"offerIdToken":"offer","basePlanId":"base",
            "offerTags":[],"pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"USD",
            "formattedPrice":"$4.99","billingPeriod":"$period","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    /** Runs the main looper until [done], while the screen's background reads come back. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun listsThePlansAndBuyingEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.billingClientManager
        manager.skuDetailsLiveData.value = listOf(
            plan("ai.fenribex.grammargpt.weeklytrial", "P1W"),
            plan("ai.fenribex.grammargpt.monthly1", "P1M"),
            plan("ai.fenribex.grammargpt.lifetime", "P1Y"),
        )
        val intent = Intent(app, DirectStorePremium3Activity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.SIDEBAR.source)
        val controller = Robolectric.buildActivity(DirectStorePremium3Activity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as PremiumAdapter3
        assertEquals(3, adapter.items.size)
        assertEquals(activity.getString(R.string.continue_limited_version), activity.binding.txtContinue.text.toString())

        // The store cannot be reached: the purchase of the selected plan ends unpaid.
        activity.purchaseSelectedSku()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(app.isPremium())
        assertFalse(activity.isPremium())
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
        manager.skuDetailsLiveData.value = emptyList()
    }

    @Test
    fun rewardAdFailsToLoadOffline() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(app, DirectStorePremium5Activity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.REWARD_ADS.source)
        val controller = Robolectric.buildActivity(DirectStorePremium5Activity::class.java, intent).setup()
        val activity = controller.get()
        idleUntil { activity.binding.txtEarnFree.text.isNotEmpty() }

        // No ad could be loaded offline: the button is dimmed and a tap says the ad failed.
        assertEquals(0.5f, activity.binding.viewAds.alpha)
        activity.binding.viewAds.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val message = activity.binding.coordinator.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.ads_failed_to_load_please_try_again), message.text.toString())
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
