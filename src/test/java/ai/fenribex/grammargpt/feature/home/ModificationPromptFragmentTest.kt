/*
 * Checks that the modification prompt hands the tapped tone back. A bare FragmentActivity holds a
 * Host fragment whose view carries the app's navigation controller, and that controller is
 * navigated to the prompt. A ModificationPromptFragment with the same arguments is then added by
 * hand into Host's container. The test taps the row at position 2 and then Confirm. It then
 * expects that row's tone to arrive through a fragment result on Host's child manager, and the
 * controller to stand on home.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.navMain
import standin.waitFor
import unnamed.RemoteConfigs

/** The email tone prompt, opened from home's email tab: the tapped tone comes back to home on Confirm. */
@RunWith(RobolectricTestRunner::class)
class ModificationPromptFragmentTest {
    /** The screen's parent, holding the navigation controller as the app's host does. */
    class Host : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
            FrameLayout(requireContext()).apply { id = CONTAINER }

        companion object {
            /**
             * Evaluated once when the companion is first used, so every Host uses the same
             * generated id, unique among generated view ids.
             */
            val CONTAINER = View.generateViewId()
        }
    }

    @After
    fun tearDown() {
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        stopKoin()
    }

    @Test
    fun confirmHandsBackTheTappedTone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val nav = navMain(activity)
        // With the controller set on Host's view, a controller lookup from the child screen, which
        // sits inside that view, walks up the tree and finds nav.
        Navigation.setViewNavController(host.requireView(), nav)
        // As home's email tab opens it (HomeFragmentActions.onEmailEndpointClick).
        val tones = RemoteConfigs.getEmailComposerToneList()
        val args = bundleOf("key_default_tone" to tones[0], "key_home_selected_feature" to Endpoint.EMAIL.key)
        // This puts the controller on the prompt destination first; the final assertion expects
        // Confirm to leave it on featureHomeFragment.
        nav.navigate(R.id.home_fragment_to_modification_prompt_fragment, args)
        var handedBack: String? = null
        // The listener lives on Host's child manager and Host's lifecycle, and stores the string
        // under "modify_email_tone_result"; it stays null until a result comes.
        host.childFragmentManager.setFragmentResultListener("modify_email_tone_request", host) { _, result ->
            handedBack = result.getString("modify_email_tone_result")
        }
        val screen = ModificationPromptFragment().apply { arguments = args }
        host.childFragmentManager.beginTransaction().add(Host.CONTAINER, screen).commitNow()

        val list = screen.requireView().findViewById<RecyclerView>(R.id.rcvModificationOption)
        // The list is not attached to a laid-out window, so it is measured with unspecified specs
        // and laid out in 1080 by 4000 px, enough for the rows up to position 2.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        screen.requireView().findViewById<View>(R.id.btnConfirm).performClick()

        waitFor { handedBack != null }
        // Position 2 must map to tones[2], so the adapter lists tones in the order
        // getEmailComposerToneList returns.
        assertEquals(tones[2], handedBack)
        assertEquals(R.id.featureHomeFragment, nav.currentDestination!!.id)
    }
}
