/*
 * Sets the weekly trial and monthly plans straight on the billing manager and opens the India
 * trial activity. It waits for a price, taps the trial button, checks that the result is unpaid
 * and the screen stays, then taps other plans and captures the intent it starts. With that intent
 * it builds the full-plans activity, waits for two prices and taps continue, still unpaid. It then
 * destroys both screens and clears the shared plan list.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore91.india

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.R
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.waitFor

/** The India 9.1A trial paywall buys its weekly trial unpaid and opens the full plans, whose continue ends unpaid too. */
@RunWith(RobolectricTestRunner::class)
class DirectStore91AIndiaTrialActivityTest {

    /**
     * The root is fetched again on each call, so every lookup reads the tree as it is after
     * recomposition.
     */
    private fun root(content: ViewGroup) = (content.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** Taps the clickable node showing [text]. */
    private fun click(node: SemanticsNode, text: String): Boolean {
        // Children are tried first, so the deepest clickable node showing the text is tapped
        // rather than an outer clickable ancestor.
        if (node.children.any { click(it, text) }) return true
        val action = node.config.getOrNull(SemanticsActions.OnClick) ?: return false
        // texts includes descendants, so a clickable container counts as showing the text when any
        // child inside it shows that text.
        if (text !in texts(node)) return false
        action.action!!.invoke()
        return true
    }

    @Test
    fun buyingTheTrialEndsUnpaidAndOtherPlansOpensTheFullPlans() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The app's own startup work is drained first, so it cannot overwrite the plans set next.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.billingClientManager
        manager.skuDetailsLiveData.value = listOf(weeklyTrial, monthly)
        val trial = Robolectric.buildActivity(DirectStore91AIndiaTrialActivity::class.java).setup()
        val activity = trial.get()
        val trialText = activity.getString(R.string.in_get_your_3_day_free_trial)
        // The trial screen is checked only after a price appears, which shows that the plans have
        // reached the UI.
        waitFor { texts(root(activity.binding.composeContent)).any { "4.99" in it } }
        assertTrue(trialText in texts(root(activity.binding.composeContent)))

        // No store answers here: buying the trial ends unpaid and the screen stays.
        assertTrue(click(root(activity.binding.composeContent), trialText))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        // A failed purchase must leave the trial screen open, so isFinishing has to stay false.
        assertFalse(activity.isFinishing)

        assertTrue(click(root(activity.binding.composeContent), activity.getString(R.string.in_other_plans)))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records started intents instead of launching them, so the full-plans screen
        // is built by hand below from this intent.
        val next: Intent? = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(DirectStore91AIndiaFullPlansActivity::class.java.name, next!!.component!!.className)

        val plans = Robolectric.buildActivity(DirectStore91AIndiaFullPlansActivity::class.java, next).setup()
        val full = plans.get()
        // The wait ends only when exactly two texts contain "4.99".
        waitFor { texts(root(full.binding.composeContent)).count { "4.99" in it } == 2 }
        assertTrue(click(root(full.binding.composeContent), full.getString(R.string.in_continue)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())

        // The full-plans screen is torn down first, then the trial screen that started it.
        plans.pause().stop().destroy()
        trial.pause().stop().destroy()
        // The plan list is shared application state, so it is cleared for later tests.
        manager.skuDetailsLiveData.value = emptyList()
        // Runs Compose's last queued dispatch now: a dispatch left queued at the end would be dropped
        // and keep the UI dispatcher waiting in later test classes.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
