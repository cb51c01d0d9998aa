/*
 * Opens the store 7 activity on three unpaid plans and checks the adapter's order: weekly trial,
 * monthly, then lifetime. That order differs from the order the plans are passed in, so it comes
 * from somewhere other than the store list. It checks that the first plan is selected and that
 * continue carries a label of its own, then taps continue and, after a pause and a drained looper,
 * checks that no purchase was recorded.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore7

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.lifetime
import ai.fenribex.grammargpt.R
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The store 7 paywall lists the store's plans with the first selected; continue tries to buy it and leaves unpaid. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium7ActivityTest {

    @Test
    fun listsThePlansAndContinueLeavesUnpaid() {
        withUnpaidStore(monthly, weeklyTrial, lifetime) { manager ->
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
            // This checks only that the label is not the generic continue string, not its exact
            // wording.
            assertTrue(continueText.text.toString() != activity.getString(R.string.continue_str))

            // Continue starts the purchase of the selected plan; with no store it ends unpaid.
            continueText.performClick()
            // The sleep gives work running off the main thread real time to finish before idle
            // drains what it posted to the main looper.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        }
    }
}
