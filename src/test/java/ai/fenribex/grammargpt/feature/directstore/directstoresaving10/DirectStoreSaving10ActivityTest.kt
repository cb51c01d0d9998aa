/*
 * Drives the sidebar paywall activity under Robolectric, against a store that lists a monthly plan
 * and a weekly trial and leaves the user unpaid. The test starts the activity with the sidebar's
 * source as its condition extra and waits until the Compose tree shows the Weekly plan. It then
 * taps that plan and taps Continue, and checks that the billing manager recorded the weekly trial
 * as its selected product while premium stays off. Nodes are found through Compose semantics, so
 * each click invokes the node's OnClick action directly and the main looper is stepped by hand.
 */
package ai.fenribex.grammargpt.feature.directstore.directstoresaving10

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.composeNodes
import standin.resumeComposeMainDispatcher
import standin.stepFramesUntil
import standin.texts

/** The sidebar's paywall: with its plans listed, Continue stays on and buys the plan picked (the store leaves the user unpaid). */
@RunWith(RobolectricTestRunner::class)
class DirectStoreSaving10ActivityTest {

    @Test
    fun continueBuysThePickedPlan() {
        // Everything runs inside withUnpaidStore's block, so the manager the activity buys through
        // exists for the activity's whole life.
        withUnpaidStore(monthly, weeklyTrial) { manager ->
            resumeComposeMainDispatcher()
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStoreSaving10Activity::class.java)
                .putExtra("KEY_DS_CONDITION", DirectStoreFrom.SIDEBAR.source)
            val controller = Robolectric.buildActivity(DirectStoreSaving10Activity::class.java, intent).setup()
            try {
                // Walks the semantics tree afresh on each call and returns the first clickable
                // node whose own texts or direct children's texts contain the label, such as a
                // card whose title Text is a child. It returns null while nothing matches.
                fun node(text: String) = composeNodes(controller.get().binding.composeContent)
                    .firstOrNull { SemanticsActions.OnClick in it.config && (listOf(it) + it.children).any { n -> text in n.texts() } }
                // The plan list appears only after some frames, so frames are stepped until the
                // Weekly card exists; without this the !! below would throw.
                stepFramesUntil { node("Weekly") != null }
                node("Weekly")!!.config[SemanticsActions.OnClick].action!!.invoke()
                // Advances the paused main looper by 16 ms so the plan selection is applied before
                // Continue is looked up.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                val buy = node("Continue")!!
                // With a plan picked, Continue must not carry the Disabled flag; otherwise the tap
                // below would buy nothing.
                assertFalse(SemanticsProperties.Disabled in buy.config)
                buy.config[SemanticsActions.OnClick].action!!.invoke()
                // The purchase follows the tap asynchronously, so frames are stepped until the
                // manager holds a selection.
                stepFramesUntil { manager.selectedSku != null }
                assertEquals("ai.fenribex.grammargpt.weeklytrial", manager.selectedSku!!.productDetails.productId)
                // The store leaves the user unpaid, so picking a product must not grant premium.
                assertFalse(manager.isPremium)
            } finally {
                // Runs even when an assertion fails, so the activity is torn down before the next
                // test.
                controller.pause().stop().destroy()
            }
        }
    }
}
