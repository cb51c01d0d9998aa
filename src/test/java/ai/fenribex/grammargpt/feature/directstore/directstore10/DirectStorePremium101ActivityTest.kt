package ai.fenribex.grammargpt.feature.directstore.directstore10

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 10.1 sheet paywall lists the store's plans; continue on a plan tries to buy it and the user stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium101ActivityTest {

    @Test
    fun listsThePlansAndContinueEndsUnpaid() {
        withUnpaidStore(monthly, weeklyTrial, lifetime) { manager ->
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
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        }
    }
}
