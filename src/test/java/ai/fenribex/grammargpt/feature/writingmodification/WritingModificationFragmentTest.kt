/*
 * Opens WritingModificationFragment in one of two ways: inside a bare Host fragment driven by a
 * NavHostController from navMain, or in the full MainActivity from launchMainWithEmptyFallbacks.
 * openFromHome first moves the controller to the writing modification destination with home's
 * arguments. It then adds a fragment built by hand with the same arguments under Host, so that
 * Confirm's navigation acts on nav and the test can read its back stack. The second item of the
 * options list holds the tone chips. The tests click them by WritingTone ordinal and check the
 * result through UserPreferences and the destination reached.
 */
package ai.fenribex.grammargpt.feature.writingmodification

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.navigation.args.FeatureArgs
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.launchMainWithEmptyFallbacks
import standin.navMain
import standin.waitFor
import unnamed.UserPreferences

/** The writing modification screen, opened from home with the typed text: a tapped tone is saved and Confirm goes home with the text for a paraphrase. */
@RunWith(RobolectricTestRunner::class)
class WritingModificationFragmentTest {
    /** The screen's parent, holding the navigation controller as the app's host does. */
    class Host : Fragment() {
        /**
         * A plain FrameLayout with a generated id gives the screen a container to be added into.
         */
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            FrameLayout(requireContext()).apply { id = CONTAINER }

        companion object {
            /**
             * The id is generated once, when the companion is first loaded, so it does not clash
             * with the app's resource ids.
             */
            val CONTAINER = View.generateViewId()
        }
    }

    @After
    fun tearDown() {
        // Closes the Room database that Koin provided before Koin itself is stopped.
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        stopKoin()
    }

    /**
     * Set by openFromHome; the tests read the current destination and the back-stack arguments
     * from it.
     */
    private lateinit var nav: androidx.navigation.NavHostController

    /** Opens the screen as the home screen does (FeatureHomeV2Fragment.openWritingModification); returns it and the paraphrase tone chips. */
    private fun openFromHome(): Pair<WritingModificationFragment, RecyclerView> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        nav = navMain(activity)
        // Binding nav to the host's view lets the child screen find this controller through its
        // view parents.
        Navigation.setViewNavController(host.requireView(), nav)
        val args = bundleOf(
            "key_home_input" to "The cat sat on the mat.",
            "key_home_selected_feature" to Endpoint.REPHRASE.key,
            "key_cross_paraphrase" to false,
        )
        // Moves nav to the writing modification destination, so that a Confirm that does not
        // navigate leaves it there.
        nav.navigate(R.id.home_fragment_to_writing_modification, args)
        // The screen is built by hand with the same args, because nav has no host of its own to
        // place a fragment in.
        val screen = WritingModificationFragment().apply { arguments = args }
        host.childFragmentManager.beginTransaction().add(Host.CONTAINER, screen).commitNow()

        // laidOut gives the list bounds, so its view holders get created.
        val options = laidOut(screen.requireView().findViewById(R.id.rcvModificationWriting))
        waitFor { options.findViewHolderForAdapterPosition(1) != null }
        // Grammar check, then paraphrase with its tone chips.
        return screen to laidOut(options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.rcvTone))
    }

    /**
     * measure(0, 0) asks for an unspecified size; the 1080 by 4000 layout then places every item.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theToneChipsWrapAsPillsAndTheListHoldsTheLastWhole() {
        // The real app at phone size with native graphics, so chip positions come from real
        // measured layouts.
        val (main, host) = launchMainWithEmptyFallbacks()
        host.navController.navigate(R.id.home_fragment_to_writing_modification, bundleOf("key_home_input" to "The cat sat on the mat.", "key_home_selected_feature" to Endpoint.REPHRASE.key))
        waitFor { main.findViewById<RecyclerView>(R.id.rcvModificationWriting)?.findViewHolderForAdapterPosition(1) != null }
        val tones = main.findViewById<RecyclerView>(R.id.rcvModificationWriting).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rcvTone)
        // One chip per WritingTone entry must be laid out before the rows are compared.
        waitFor { tones.childCount == WritingTone.entries.size }
        val chips = (0 until tones.childCount).map(tones::getChildAt)
        // The first two chips share a top, so they sit side by side rather than one per row.
        assertEquals(chips[0].top, chips[1].top)
        // The last, mimic style, takes its own row inside the list.
        assertTrue(chips.last().top > chips[chips.size - 2].top && chips.last().bottom <= tones.height)
    }

    @Test
    fun confirmTakesTheTappedToneHome() {
        val (screen, tones) = openFromHome()
        // Chips are looked up by ordinal, so each adapter position is expected to follow
        // WritingTone's declaration order.
        waitFor { tones.findViewHolderForAdapterPosition(WritingTone.FORMAL.ordinal) != null }
        tones.findViewHolderForAdapterPosition(WritingTone.FORMAL.ordinal)!!.itemView.performClick()
        screen.requireView().findViewById<View>(R.id.btnConfirm).performClick()

        // The tone is saved after the click rather than at once, so it is polled.
        waitFor { UserPreferences.getWritingTone() == WritingTone.FORMAL.value }
        assertEquals(R.id.featureHomeFragment, nav.currentDestination!!.id)
        // Home receives its input as a FeatureArgs parcelable under "featureArgs".
        val home = nav.currentBackStackEntry!!.arguments!!.getParcelable<FeatureArgs>("featureArgs")!!
        assertEquals("REPHRASE", home.endpoint)
        assertEquals("The cat sat on the mat.", home.contentInput)
    }

    @Test
    fun mimicStyleNeedsASavedSample() {
        val (screen, tones) = openFromHome()
        val mimic = WritingTone.MIMIC_STYLE.ordinal
        waitFor { tones.findViewHolderForAdapterPosition(mimic) != null }
        // The mimic chip is clicked on its not-selected container rather than on the item root.
        tones.findViewHolderForAdapterPosition(mimic)!!.itemView.findViewById<View>(R.id.clMimicStyleNotSelectContainer).performClick()
        // Selected without a sample, the chip opens its sample editor; Confirm stays on the screen.
        waitFor { laidOut(tones).findViewById<EditText>(R.id.edtMimicStyle) != null }
        screen.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(R.id.writingModificationFragment, nav.currentDestination!!.id)

        tones.findViewById<EditText>(R.id.edtMimicStyle).setText("Short lines. Plain words.")
        // The check icon saves the typed sample.
        tones.findViewById<View>(R.id.icCheckMimicStyle).performClick()
        // The preference is written on a background coroutine.
        waitFor { UserPreferences.readMimicStyle() == "Short lines. Plain words." }
        screen.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        // With a sample saved, Confirm now saves the mimic tone and leaves for home.
        waitFor { UserPreferences.getWritingTone() == WritingTone.MIMIC_STYLE.value }
        assertEquals(R.id.featureHomeFragment, nav.currentDestination!!.id)
    }
}
