package ai.fenribex.grammargpt.feature.expandshorten

import standin.waitFor
import ai.fenribex.grammargpt.R
import android.app.Application
import android.os.Looper
import android.widget.TextView
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.usecase.writing.ExpandUseCase
import ai.fenribex.grammargpt.feature.history.HistoryFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import unnamed.ConfirmClickListener
import unnamed.RewriteParams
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

/**
 * The expand/shorten screen as the app routes to it (History's row of an earlier expansion; this
 * home has no route to it): the text in its box, shortened with the right button or expanded with
 * the left, shows the stand-in's text under it.
 */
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
        val expanded = (BackendStandIn.call { GlobalContext.get().get<ExpandUseCase>()(RewriteParams("The plan works.", null, "200", UsageContext.IN_APP)) } as Result.Success<*>).value
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ConfirmClickListener(20, main, SidebarItem.HISTORY).run()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        // History's list: its tool tabs, then the expansion's row.
        fun rows() = (host.childFragmentManager.primaryNavigationFragment as HistoryFragment).requireView()
            .findViewById<RecyclerView>(R.id.rcv_history).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        waitFor { rows().findViewHolderForAdapterPosition(1) != null }
        rows().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as ExpandShortenFragment
        val binding = screen.binding!!
        val result = binding.resultView.findViewById<TextView>(R.id.tvResult)
        waitFor { result.text.toString() == expanded }
        binding.resultView.binding.edtUserInput.setText("")

        // An empty box sends nothing.
        binding.actionView.getRightButton()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expanded, screen.viewModel.uiState.value.result)

        binding.resultView.binding.edtUserInput.setText("It is really very simple and that is just fine.")
        binding.actionView.getRightButton()!!.performClick()
        waitFor { result.text.toString() == "It is simple and is fine." }

        // The left button expands the text now in the box.
        binding.resultView.binding.edtUserInput.setText("It is simple.")
        binding.actionView.getLeftButton()!!.performClick()
        waitFor { result.text.toString() == "It is simple, and this point deserves a closer look. In other words, it is simple." }
    }
}
