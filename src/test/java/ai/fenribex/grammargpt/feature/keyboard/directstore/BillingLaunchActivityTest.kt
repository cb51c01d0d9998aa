/*
 * Launches BillingLaunchActivity with a product id in "key_product_id" inside withUnpaidStore,
 * which provides a manager over two plans whose store cannot be reached. After the main looper
 * idles, the test checks what the manager recorded. The requested product is the selected SKU, the
 * activity is finishing, the user is not premium, and there are no purchases.
 */
package ai.fenribex.grammargpt.feature.keyboard.directstore

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.plan
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The keyboard's plan button opens this screen with a product id: the purchase ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class BillingLaunchActivityTest {

    @Test
    fun buyingTheChosenPlanEndsUnpaid() {
        // Two plans are offered, so selecting monthly1 shows that the activity chose the id from
        // the intent rather than the first plan.
        withUnpaidStore(plan("ai.fenribex.grammargpt.weekly", basePlan = "monthly"), plan("ai.fenribex.grammargpt.monthly1", basePlan = "monthly")) { manager ->
            val intent = Intent(ApplicationProvider.getApplicationContext(), BillingLaunchActivity::class.java)
                .putExtra("key_product_id", "ai.fenribex.grammargpt.monthly1")

            val activity = Robolectric.buildActivity(BillingLaunchActivity::class.java, intent).setup().get()
            // Idling runs the queued billing steps and the finish before the manager's state is
            // read.
            shadowOf(Looper.getMainLooper()).idle()

            // The chosen plan went to the store, which cannot be reached: nothing is bought.
            assertEquals("ai.fenribex.grammargpt.monthly1", manager.selectedSku?.productDetails?.productId)
            assertTrue(activity.isFinishing)
            assertFalse(manager.isPremium)
            // The purchase list may be null or empty; either means nothing was bought.
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        }
    }
}
