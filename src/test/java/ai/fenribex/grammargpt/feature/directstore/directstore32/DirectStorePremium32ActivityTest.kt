package ai.fenribex.grammargpt.feature.directstore.directstore32

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.lifetime
import ai.fenribex.grammargpt.R
import android.content.Intent
import android.os.Looper
import android.view.View
import ai.fenribex.grammargpt.feature.directstore.directstore32.adapter.Premium32Adapter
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

/** The 3.2 paywall lists the store's plans in a grid with their terms below; a tapped plan's purchase ends unpaid, continue leaves. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium32ActivityTest {

    @Test
    fun listsThePlansWithTermsAndContinueLeavesUnpaid() {
        withUnpaidStore(monthly, weeklyTrial, lifetime) { manager ->
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium32Activity::class.java)
            val controller = Robolectric.buildActivity(DirectStorePremium32Activity::class.java, intent).setup()
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()

            // The direct entry of the built-in store config lists weekly trial, monthly, lifetime.
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list.adapter as Premium32Adapter
            assertEquals(
                listOf("ai.fenribex.grammargpt.weeklytrial", "ai.fenribex.grammargpt.monthly1", "ai.fenribex.grammargpt.lifetime"),
                adapter.items.map { it.sku.productDetails.productId },
            )

            // The terms below the plans name the weekly trial and the other plans.
            val terms = activity.binding.subscriptionTermsView.binding
            repeat(50) { if (terms.tvTermForTrial.visibility != View.VISIBLE) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
            assertEquals(View.VISIBLE, terms.tvTermForTrial.visibility)
            assertEquals(View.VISIBLE, terms.tvTermForPackagePrice.visibility)

            // A tap on a plan starts its purchase; the store cannot be reached and it ends unpaid.
            val monthlyCard = list.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.findViewHolderForAdapterPosition(1)!!.itemView
            // A plan without a free trial ends in its price, not in the trial's "Then".
            assertFalse(monthlyCard.findViewById<View>(R.id.tvThen).isShown)
            monthlyCard.performClick()
            waitFor { manager.selectedSku?.productDetails?.productId == "ai.fenribex.grammargpt.monthly1" }
            assertFalse(manager.isPremium)

            // Continue goes on with the limited version: the screen closes and nothing is bought.
            activity.binding.txtContinue.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        }
    }
}
