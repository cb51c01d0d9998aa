package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.lifetime
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ui.direct_store.DirectStorePremium512Activity
import android.content.Intent
import android.os.Looper
import android.view.View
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

/** The onboarding paywall lists the store's plans in its config's order; buying one ends unpaid. The 5.1.2 onboarding paywall's lifetime row shows its price. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium4NewActivityTest {

    @Test
    fun listsThePlansAndBuyingEndsUnpaid() {
        withUnpaidStore(weeklyTrial, monthly, lifetime) { manager ->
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
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
            assertEquals(View.VISIBLE, list.visibility)
        }
    }

    @Test
    fun theLifetimeRowWithoutAConfiguredDescriptionShowsItsPriceAlone() {
        withUnpaidStore(weeklyTrial, monthly, lifetime) {
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium512Activity::class.java)
                .putExtra("KEY_DS_CONDITION", "onboarding")
            val activity = Robolectric.buildActivity(DirectStorePremium512Activity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            // The onboarding plans list lifetime first; the built-in DSPremium5.1.2 config
            // describes only the weekly and monthly plans.
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("\$4.99", row.findViewById<TextView>(R.id.tv_subtitle).text.toString())
        }
    }
}
