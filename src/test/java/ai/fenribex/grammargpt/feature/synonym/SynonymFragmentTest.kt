package ai.fenribex.grammargpt.feature.synonym

import standin.waitFor
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import co.solvaza.library.managers.BaseSharePreference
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
import standin.BackendStandIn

/** The word relations screen: an empty input sends nothing; a typed word's synonyms (left button) and antonyms (right button) from the backend stand-in, shown as rows. */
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

    @Test
    fun showsSynonymsThenAntonyms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"synonym","endpointName":"v3/synonym","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"List synonyms as JSON."},""" +
                """{"name":"antonym","endpointName":"v3/antonym","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"List antonyms as JSON."}]""",
        )
        // Today's free tries, as the daily reset leaves them for a new user.
        // (UserPreferences.getManager() keeps the first test's instance: the screen reads this app's.)
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SynonymFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val binding = screen.binding!!
        // The action bar's buttons (their clicks are debounced on the clock, so the test calls their listener).
        val buttons = binding.actionView.getListener()!!
        fun firstRow() = binding.rcvSynonym.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_title)?.text?.toString()

        // An empty input sends nothing.
        buttons.onSynonymsClick()
        assertEquals(null, screen.viewModel.lastInput)

        binding.layoutInput.setContent("big")
        buttons.onSynonymsClick()
        waitFor { screen.viewModel.uiState.value.items != null }
        waitFor { firstRow() == "1. large" }

        binding.layoutInput.setContent("happy")
        buttons.onAntonymClick()
        waitFor { firstRow() == "1. sad" }
        assertEquals(1, binding.rcvSynonym.adapter!!.itemCount)
    }

    @Test
    fun anEmptyInputLeavesTheFieldEditable() {
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = SynonymFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val binding = screen.binding!!

        // Tapping Synonyms with nothing typed sends nothing, and the field still takes typing.
        binding.actionView.getListener()!!.onSynonymsClick()
        assertEquals(null, screen.viewModel.lastInput)
        assertTrue(binding.layoutInput.findViewById<android.widget.EditText>(R.id.edtInput).isFocusable)
    }
}
