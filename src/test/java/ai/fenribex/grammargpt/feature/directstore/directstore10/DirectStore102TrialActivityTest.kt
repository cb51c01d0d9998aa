/*
 * Walks the 10.2 onboarding paywall from its trial screen to its full-plans screen on the app's
 * billing manager, with a monthly and a weekly-trial plan listed. The trial screen's continue
 * leaves the user unpaid. Its second link must start DirectStore102FullPlansActivity for a result.
 * That recorded intent then builds the second screen, so the extras it carries are exactly those
 * the first screen set. Both screens are torn down, full plans first, before the shared plan list
 * is emptied.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The 10.2 trial paywall preselects the weekly plan, buying ends unpaid, and "explore other plans" opens the full plan list. */
@RunWith(RobolectricTestRunner::class)
class DirectStore102TrialActivityTest {

    @Test
    fun trialBuysUnpaidAndOpensTheFullPlans() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.billingClientManager
        // Monthly comes first here, so a weekly selection cannot come from list position alone.
        manager.skuDetailsLiveData.value = listOf(monthly, weeklyTrial)
        val intent = Intent(app, DirectStore102TrialActivity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.ONBOARDING.source)
        val controller = Robolectric.buildActivity(DirectStore102TrialActivity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        // The weekly plan is picked on its own; continue tries to buy it and the store leaves the user unpaid.
        assertEquals("ai.fenribex.grammargpt.weeklytrial", activity.selectedSku?.sku?.productDetails?.productId)
        // Tapping continue tries to buy the selected plan.
        activity.binding.tvContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        assertFalse(activity.isFinishing)

        // "Explore other plans" opens the full plan list for the onboarding full-plans page.
        activity.binding.tvCancelAnytime.performClick()
        // Robolectric records started activities, and this returns null unless the screen was
        // started for a result.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(DirectStore102FullPlansActivity::class.java.name, started.component?.className)
        // The page name tells the full-plans screen which entry point it serves.
        assertEquals(DirectStoreFrom.ONBOARDING_FULL_PLANS.source, started.getStringExtra("KEY_PAGE_NAME"))

        // Building from the recorded intent runs the second screen with exactly the first screen's
        // extras.
        val fullController = Robolectric.buildActivity(DirectStore102FullPlansActivity::class.java, started).setup()
        val full = fullController.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Both listed plans must reach the full-plans adapter.
        assertEquals(2, full.getPlanAdapter().getSkuItems().size)
        // Index 0 refers to the adapter's item order and picks a plan before continue is tapped.
        full.setSelected(0)
        full.binding.tvContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second purchase also ends unpaid.
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())

        fullController.pause().stop().destroy()
        controller.pause().stop().destroy()
        // Emptying the shared plan list comes after both screens are destroyed.
        manager.skuDetailsLiveData.value = emptyList()
    }
}
