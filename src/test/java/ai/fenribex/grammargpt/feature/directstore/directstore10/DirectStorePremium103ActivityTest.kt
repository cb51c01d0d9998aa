/*
 * Opens the 10.3 activity on three plans, drains the main looper so the list is bound, and checks
 * that the adapter holds all three. It then selects index 1 through setSelected, checks that
 * selectedSku is that adapter item, taps continue and checks that no purchase was recorded.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.plan
import ai.fenribex.grammargpt.R
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 10.3 paywall lists the store's plans side by side; buying a picked plan ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium103ActivityTest {

    @Test
    fun picksAPlanAndBuyingEndsUnpaid() {
        withUnpaidStore(plan("ai.fenribex.grammargpt.weeklytrial", "P1W", 4_990_000), plan("ai.fenribex.grammargpt.monthly1", "P1M", 9_990_000), plan("ai.fenribex.grammargpt.lifetime", "P1Y", 59_990_000)) { manager ->
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium103Activity::class.java)
            val activity = Robolectric.buildActivity(DirectStorePremium103Activity::class.java, intent).setup().get()
            // The adapter is filled by queued main-looper work, so the size check below would see
            // an empty list without this idle.
            shadowOf(Looper.getMainLooper()).idle()

            val adapter = activity.findViewById<RecyclerView>(R.id.rcvPackagePrice).adapter as Premium103Adapter
            assertEquals(3, adapter.skuItems.size)

            // setSelected is called directly, so a row view's own click handling is not exercised
            // here.
            activity.setSelected(1)
            assertEquals(adapter.skuItems[1], activity.selectedSku)
            activity.binding.tvContinue.performClick()
            // Continue's posted work must run before the purchases are read, or the check would
            // pass trivially.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        }
    }
}
