package ai.fenribex.grammargpt.feature.expandshorten

import standin.waitFor
import ai.fenribex.grammargpt.R
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn

/** The expand/shorten screen: the text in its box, shortened with the right button or expanded with the left, shows the stand-in's text under it. */
@RunWith(RobolectricTestRunner::class)
class ExpandShortenFragmentTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        // The app's start put Koin up; the next test class may start its own.
        stopKoin()
    }

    @Test
    fun shortenShowsTheShorterText() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(
            app,
            """[{"name":"expand","endpointName":"v3/expand","model":"gpt-4o-mini","version":3,"character_limit":4000,"prompt":"Make the user's message longer."},""" +
                """{"name":"shorten","endpointName":"v3/shorten","model":"gpt-4o-mini","version":3,"character_limit":4000,"prompt":"Make the user's message shorter."}]""",
        )
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = ExpandShortenFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val binding = screen.binding!!

        // An empty box sends nothing.
        binding.actionView.getRightButton()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, screen.viewModel.uiState.value.result)

        binding.resultView.binding.edtUserInput.setText("It is really very simple and that is just fine.")
        binding.actionView.getRightButton()!!.performClick()
        val result = binding.resultView.findViewById<TextView>(R.id.tvResult)
        waitFor { result.text.toString() == "It is simple and is fine." }

        // The left button expands the text now in the box.
        binding.resultView.binding.edtUserInput.setText("It is simple.")
        binding.actionView.getLeftButton()!!.performClick()
        waitFor { result.text.toString() == "It is simple, and this point deserves a closer look. In other words, it is simple." }
    }
}
