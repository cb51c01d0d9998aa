/*
 * Opens the paraphrase mode screen from MainActivity's home through the navigation action. It lays
 * out the mode list by hand so its view holders exist, then taps rows and checks what Confirm
 * saves through ParaphraseModeHelper. The list must hold one row per entry in the
 * paraphrase_select_mode array. Position 3 is the Student mode in both tests.
 */
package ai.fenribex.grammargpt.feature.paraphrase.selectmode

import standin.waitFor
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The paraphrase mode screen, opened from home through nav_main's action, lists the modes; a tapped mode is saved on Confirm, which goes back home. */
@RunWith(RobolectricTestRunner::class)
class ParaphraseSelectModeFragmentTest {
    @Test
    fun opensFromHomeAndSavesTheTappedMode() {
        val (host, screen, list) = openScreen()
        // Tapping row 3 selects Student before Confirm saves it.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        screen.requireView().findViewById<android.view.View>(R.id.btnConfirm).performClick()
        // The saved mode is read back through ParaphraseModeHelper and polled, since the save may
        // finish after the click.
        waitFor { ParaphraseModeHelper.getParaphraseMode("") == "Student" }
        // Confirm also pops back to the home destination.
        assertEquals(R.id.featureHomeFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun aToneTappedInAnotherModeIsSavedWithItOnConfirm() {
        val (_, screen, list) = openScreen()
        // The tone list inside the Student row is laid out by hand too, so the view holder for its
        // third tone exists.
        val tones = list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<RecyclerView>(R.id.rcvToneMood)
        tones.measure(0, 0)
        tones.layout(0, 0, 1080, 400)
        tones.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screen.requireView().findViewById<android.view.View>(R.id.btnConfirm).performClick()
        waitFor { ParaphraseModeHelper.getParaphraseMode("") == "Student" }
        // The tone tapped at index 2 of the Student row is saved in the tone map under Student on
        // Confirm.
        assertEquals("Simple", ParaphraseModeHelper.getToneMap("Student", "none")?.get("Student"))
    }

    private fun openScreen(): Triple<NavHostFragment, ParaphraseSelectModeFragment, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.navController()!!.navigate(R.id.home_fragment_to_paraphrase_select_mode_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        val screen = host.childFragmentManager.primaryNavigationFragment as ParaphraseSelectModeFragment

        val list = screen.requireView().findViewById<RecyclerView>(R.id.rcvParaphraseChangeMode)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(main.resources.getStringArray(R.array.paraphrase_select_mode).size, list.adapter!!.itemCount)

        // The list is measured and laid out by hand at 1080 by 4000 px, so
        // findViewHolderForAdapterPosition can find the rows the tests tap.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return Triple(host, screen, list)
    }
}
