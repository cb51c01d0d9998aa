package ai.fenribex.grammargpt.feature.dictionary

import standin.waitFor
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import android.app.Application
import co.solvaza.library.managers.BaseSharePreference
import android.os.Looper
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
import unnamed.DictionaryItem

/** The dictionary screen: the search button with an empty input sends nothing; a typed word shows its meanings from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DictionaryFragmentTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun searchShowsTheTypedWordsMeanings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]""",
        )
        // Today's free tries, as the daily reset leaves them for a new user.
        // (UserPreferences.getManager() keeps the first test's instance: the screen reads this app's.)
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = DictionaryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val binding = screen.binding!!
        val search = binding.actionView.getListener()!!

        binding.inputLayout.setContent("")
        screen.sendDictionaryRequest()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, screen.viewModel.uiState.value.items)

        binding.inputLayout.setContent("generate")
        search.onSearchClick()
        waitFor { binding.dictionaryList.adapter?.itemCount ?: 0 > 0 }
        val row = screen.viewModel.uiState.value.items!!.first() as DictionaryItem
        assertEquals("generate", row.word)
        assertEquals("verb", row.type)
        assertTrue(row.description.toString().contains("The verb \"generate\"."))
        assertTrue(binding.dictionaryList.isShown)
    }
}
