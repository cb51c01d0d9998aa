package ai.fenribex.grammargpt.feature.synonym

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import unnamed.UserPreferences

/** The word relations screen: a typed word's synonyms (left button) and antonyms (right button) from the backend stand-in, shown as rows. */
@RunWith(RobolectricTestRunner::class)
class SynonymFragmentTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    private fun idleUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    @Test
    fun showsSynonymsThenAntonyms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"synonym","endpointName":"v3/synonym","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"List synonyms as JSON."},""" +
                """{"name":"antonym","endpointName":"v3/antonym","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"List antonyms as JSON."}]""",
        )
        // Today's free tries, as the daily reset leaves them for a new user.
        DailyFreeUsageHelper.resetAndAddFreeReward(UserPreferences.getManager(), System.currentTimeMillis(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SynonymFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val binding = screen.binding!!
        // The action bar's buttons (their clicks are debounced on the clock, so the test calls their listener).
        val buttons = binding.actionView.getListener()!!
        fun firstRow() = binding.rcvSynonym.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

        binding.layoutInput.setContent("big")
        buttons.onSynonymsClick()
        idleUntil { screen.viewModel.uiState.value.items != null }
        idleUntil { firstRow() == "1. large" }

        binding.layoutInput.setContent("happy")
        buttons.onAntonymClick()
        idleUntil { firstRow() == "1. sad" }
        assertEquals(1, binding.rcvSynonym.adapter!!.itemCount)
    }
}
