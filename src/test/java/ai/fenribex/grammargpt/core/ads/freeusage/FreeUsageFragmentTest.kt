package ai.fenribex.grammargpt.core.ads.freeusage

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.expandshorten.ExpandOutputFragment
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import co.solvaza.library.managers.BaseSharePreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tool screen spends a free try per finished request; with none left, an unpaid user is sent to the paywall. */
@RunWith(RobolectricTestRunner::class)
class FreeUsageFragmentTest {
    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    @Test
    fun theFullSizeResultKeepsItsTextWhenTheScreenIsRecreated() {
        RuntimeEnvironment.getApplication() as MainApplication
        try {
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val screen = ExpandOutputFragment()
            screen.arguments = Bundle().apply {
                putString("OUTPUT", "A longer version of the text.")
                putString("TYPE", "EXPAND")
            }
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, screen, "result").commitNow()

            // A rotation or a theme change rebuilds the screen before its window is shown.
            controller.recreate()
            val restored = controller.get().supportFragmentManager.findFragmentByTag("result") as ExpandOutputFragment
            assertEquals("A longer version of the text.", restored.binding!!.txtTextResult.text.toString())
        } finally {
            stopKoin()
        }
    }

    @Test
    fun spentFreeTriesLeadToThePaywall() {
        RuntimeEnvironment.getApplication() as MainApplication
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val screen = ExpandOutputFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
            DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 2)
            idleUntil { screen.getUsageCount() == 2 }

            screen.requestReview()
            idleUntil { screen.getUsageCount() == 1 }
            screen.requestReview()
            idleUntil { screen.getUsageCount() == 0 }

            // The billing stand-in never makes the user premium, so the limit opens the store for a result.
            assertFalse(screen.isPremium())
            var upgraded = false
            screen.showDirectStore(DirectStoreFrom.LIMIT, Endpoint.EXPAND, { upgraded = true })
            val store = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(DirectStoreFrom.LIMIT.source, store.getStringExtra("KEY_DS_CONDITION"))
            assertEquals("modify", store.getStringExtra("KEY_PAGE_NAME"))
            // Closing the store unpaid tells the screen nothing.
            shadowOf(activity).receiveResult(store, android.app.Activity.RESULT_CANCELED, null)
            assertFalse(upgraded)
        } finally {
            // The app's start put Koin up; the next test class may start its own.
            stopKoin()
        }
    }
}
