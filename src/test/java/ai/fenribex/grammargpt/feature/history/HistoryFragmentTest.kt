package ai.fenribex.grammargpt.feature.history

import standin.waitFor
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.HistoryItem
import unnamed.HistoryRecord

/** The History screen lists the entries saved in the app's database; a selected one is deleted. */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    @Test
    fun listsSavedEntriesAndDeletesTheSelectedOne() {
        RuntimeEnvironment.getApplication() as MainApplication
        try {
            val repository = GlobalContext.get().get<HistoryRepositoryImpl>()
            val kept = runBlocking { repository.insert(HistoryRecord(0, "i has a cat", null, null, null, "I have a cat.", Endpoint.PARAPHRASE.key)) }
            val gone = runBlocking { repository.insert(HistoryRecord(0, "happy", null, null, null, """[{"word":"glad"}]""", Endpoint.SYNONYM.key)) }

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val screen = HistoryFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
            val list = screen.requireView().findViewById<RecyclerView>(R.id.rcv_history)
            fun rows() = screen.historyAdapter.snapshot().items.filterIsInstance<HistoryItem>()
            waitFor { rows().size == 2 }
            // The category tabs, then the two entries.
            assertEquals(3, list.adapter!!.itemCount)
            assertEquals(setOf(kept, gone), rows().map { it.itemId }.toSet())

            screen.requireView().findViewById<View>(R.id.tv_right).performClick()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            val row = list.findViewHolderForAdapterPosition(1 + rows().indexOfFirst { it.itemId == gone })!!
            row.itemView.findViewById<View>(R.id.check_box).performClick()
            screen.requireView().findViewById<View>(R.id.ic_delete).performClick()

            waitFor { rows().map { it.itemId } == listOf(kept) }
            assertEquals(listOf(kept), runBlocking { repository.getPagedList(0, 50, null) }.map { it.id })
        } finally {
            // The app's start put Koin up; the next test class may start its own.
            stopKoin()
        }
    }
}
