/*
 * Opens three paywall activities on the app's own billing manager, which no store answers, and
 * checks what each shows. It also checks that an attempted purchase or ad ends with no payment,
 * reward or closing. Each test idles the main looper so the app's start settles, then writes plans
 * straight into skuDetailsLiveData before building the activity, so the screen finds them at
 * creation. Every test that sets the plan list empties it again at its end. The reward-ad test
 * sets no plans and uses idleUntil, because its text arrives only after background reads.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.plan
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.feature.directstore.directstoreb2s01.DirectStoreB2S01TrialActivity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.assertInsideWindow
import standin.waitFor

/** Paywalls of DS_PREMIUM_2_1 and DS_B2S01: buying ends unpaid; the DS_REWARD paywall's ad fails offline. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium3ActivityTest {

    /** Runs the main looper until [done], while the screen's background reads come back. */
    private fun idleUntil(done: () -> Boolean) {
        // The loop gives up silently after 100 rounds, roughly 2 seconds of sleeping plus idling,
        // and the caller's next assertion then reports the failure.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Sleeping gives background threads time to post their results before the next idle
            // runs them.
            Thread.sleep(20)
        }
    }

    @Test
    fun listsThePlansAndBuyingEndsUnpaid() {
        // The cast holds because Robolectric creates the manifest's application class.
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // Idling drains the app's start-up work before the plan list is replaced.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.billingClientManager
        // The value is set directly, because the test runs on the main looper's thread.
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
        // Three plans go in, so three rows are expected.
        assertEquals(3, adapter.items.size)
        assertEquals(activity.getString(R.string.continue_limited_version), activity.binding.txtContinue.text.toString())

        // A tap on a plan starts its purchase; the store cannot be reached and it ends unpaid.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // Position 1 is expected to hold the monthly plan, as the wait below checks, so the rows
        // keep the order given.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The selection is applied asynchronously, so the test polls for it instead of asserting
        // at once.
        waitFor { manager.selectedSku?.productDetails?.productId == "ai.fenribex.grammargpt.monthly1" }
        assertFalse(manager.isPremium)
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        assertFalse(activity.isFinishing)
        // The screen is destroyed before the shared plan list is emptied.
        controller.pause().stop().destroy()
        manager.skuDetailsLiveData.value = emptyList()
    }

    /** At phone size the plans show their names and prices inside the window with the close button; the terms and links below scroll in, with their words. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aPhoneSizedPaywallShowsThePlansWithPricesAndTheTerms() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        // Both plans use plan()'s default price of $4.99, so every row must show the same text.
        app.billingClientManager.skuDetailsLiveData.value = listOf(plan("ai.fenribex.grammargpt.weeklytrial", "P1W"), plan("ai.fenribex.grammargpt.monthly1", "P1M"))
        val intent = Intent(app, DirectStorePremium3Activity::class.java).putExtra("KEY_DS_CONDITION", DirectStoreFrom.SIDEBAR.source)
        val controller = Robolectric.buildActivity(DirectStorePremium3Activity::class.java, intent).setup()
        val binding = controller.get().binding
        // childCount counts only attached rows, so this waits until both rows fit on screen and
        // the trial term is visible.
        waitFor { binding.recyclerView.childCount == 2 && binding.subscriptionTermsView.binding.tvTermForTrial.isShown }
        for (row in (0 until 2).map { binding.recyclerView.getChildAt(it) }) {
            assertInsideWindow(row.findViewById(R.id.txtName), row.findViewById(R.id.tvPricePerUnit))
            // The escaped dollar sign keeps Kotlin from treating $4 as a template.
            assertEquals("\$4.99", row.findViewById<TextView>(R.id.tvPricePerUnit).text.toString())
        }
        assertInsideWindow(binding.imgClose)
        // Scrolling by the full content height reaches the bottom, because ScrollView clamps the
        // offset.
        binding.scrollView.scrollTo(0, binding.scrollView.getChildAt(0).height)
        shadowOf(Looper.getMainLooper()).idle()
        assertInsideWindow(binding.txtPolicies, binding.txtTerms)
        val terms = binding.subscriptionTermsView.binding
        // The text is passed as the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(terms.tvTermForPackagePrice.text.toString(), terms.tvTermForPackagePrice.text.startsWith("Monthly: \$4.99/month, renewed"))
        for (text in listOf(binding.txtPolicies, binding.txtTerms, terms.tvTermPart1, terms.tvTermForTrial, terms.tvTermForPackagePrice).map { it.text.toString() }) {
            // A % marks a format argument left unfilled; the other check catches raw term text
            // that was never replaced.
            assertFalse(text, text.contains("%") || text.startsWith("Subscription term part"))
        }
        controller.pause().stop().destroy()
        app.billingClientManager.skuDetailsLiveData.value = emptyList()
    }

    @Test
    fun rewardAdFailsToLoadOffline() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        // The reward-ads source opens the Premium5 paywall, and no plans are set for it.
        val intent = Intent(app, DirectStorePremium5Activity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.REWARD_ADS.source)
        val controller = Robolectric.buildActivity(DirectStorePremium5Activity::class.java, intent).setup()
        val activity = controller.get()
        // A non-empty txtEarnFree shows that the screen has finished its background loading.
        idleUntil { activity.binding.txtEarnFree.text.isNotEmpty() }

        // No ad could be loaded offline: the button is dimmed and a tap says the ad failed.
        assertEquals(0.5f, activity.binding.viewAds.alpha)
        activity.binding.viewAds.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The snackbar's text view comes from the Material library's ids and is looked up under
        // the coordinator that hosts it.
        val message = activity.binding.coordinator.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(activity.getString(R.string.ads_failed_to_load_please_try_again), message.text.toString())
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun backToSchoolTrialPicksTheWeeklyTrialAndBuyingEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.billingClientManager
        // Monthly is listed first, so a weekly-trial selection shows that the choice is not simply
        // the first plan.
        manager.skuDetailsLiveData.value = listOf(
            plan("ai.fenribex.grammargpt.monthly1", "P1M"),
            plan("ai.fenribex.grammargpt.weeklytrial", "P1W"),
        )
        val intent = Intent(app, DirectStoreB2S01TrialActivity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.ONBOARDING.source)
        val controller = Robolectric.buildActivity(DirectStoreB2S01TrialActivity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        // The weekly trial is chosen on its own; the button offers it for the trial's price.
        assertEquals("ai.fenribex.grammargpt.weeklytrial", activity.selectedSku?.sku?.productDetails?.productId)
        // The button text starts with the trial wording rather than a plain price.
        assertTrue(activity.binding.tvContinue.text.startsWith("Try for"))

        activity.binding.tvContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping continue must not produce a purchase, and the screen must stay open.
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
        manager.skuDetailsLiveData.value = emptyList()
    }
}
