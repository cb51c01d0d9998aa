package ai.fenribex.grammargpt.feature.directstore.directstore8

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.lifetime
import ai.fenribex.grammargpt.R
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.waitFor

/** The limited-version paywall lists the store's plans; a tapped plan is selected and its purchase ends unpaid, continue leaves. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium8ActivityTest {

    @Test
    fun listsThePlansAndContinueLeavesUnpaid() {
        withUnpaidStore(monthly, weeklyTrial, lifetime) { manager ->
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
            // A tapped plan is selected and its purchase starts; the store cannot be reached.
            list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
            assertEquals("ai.fenribex.grammargpt.lifetime", activity.selectedSku?.sku?.productDetails?.productId)
            waitFor { manager.selectedSku?.productDetails?.productId == "ai.fenribex.grammargpt.lifetime" }
            assertFalse(manager.isPremium)

            // Continue goes on with the limited version: the screen closes and nothing is bought.
            activity.viewBinding.tvContinue.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        }
    }
}
