/*
 * Exercises EmailReplyResultFragment hosted directly in a FragmentActivity with a hand-made
 * NavController, against the class-wide BackendStandIn. The screen first shows the reply passed in
 * its arguments. Tapping the second alternative fetches a Decline reply, and a custom instruction,
 * delivered as a fragment result, fetches another. Room history must gain one row per request. The
 * auth config points at the backend before the screen starts; after the test it is cleared, and
 * the database and Koin are closed.
 */
package ai.fenribex.grammargpt.feature.email.reply

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.database.dao.HistoryDao
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs

/** Replying to a received email on the reply screen: a Decline reply, then a custom instruction, through the stand-in. */
@RunWith(RobolectricTestRunner::class)
class EmailReplyResultFragmentTest {
    @After
    fun tearDown() {
        // Empties the served auth config so that later tests do not reach this class's backend.
        RemoteConfigs.authServerConfig.served = ""
        // The database is taken from Koin, so it has to be closed before Koin stops.
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        stopKoin()
    }

    /** The app's history, read off the main thread as Room wants. */
    private fun history() = BackendStandIn.call { GlobalContext.get().get<HistoryDao>().getPage(10, 0, null) }

    @Test
    fun repliesWithOptionAndCustomInstruction() {
        val app = RuntimeEnvironment.getApplication()
        // Wires the app's network client to the class's backend with an empty endpoint list.
        backend.client(app, "[]")
        // The email reply endpoints take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val received = "Can we meet on Monday? I have questions."
        val fragment = EmailReplyResultFragment().apply {
            arguments = EmailReplyResultFragmentArgs(received, "say yes", "Sure, Monday works.").toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The fragment is not inside a nav graph, so its view is given a NavController for any
        // navigation lookups it makes.
        Navigation.setViewNavController(fragment.requireView(), NavController(activity))
        val binding = fragment.binding!!
        // Before any request, the screen shows the third argument as the reply.
        assertEquals("Sure, Monday works.", binding.tvAIReplyContent.text.toString())

        val expected = "Hi,\n\nThank you for your email about \"Can we meet on Monday\". Unfortunately, I am not able to agree to this.\n\nBest"
        // Child 1 of the alternatives row is Decline, as the label assertion below confirms.
        binding.llAlternatives.getChildAt(1).performClick()
        waitFor { binding.tvAIReplyContent.text.toString() == expected }
        assertEquals(app.getString(R.string.decline), binding.tvReplyTypeLabel.text.toString())

        // Posts the result the custom sheet would send under its request key, without opening the
        // sheet: the instruction plus the language en-US.
        fragment.parentFragmentManager.setFragmentResult("request_custom_reply", bundleOf("extra_input" to "Say yes politely", "extra_language" to "en-US"))
        // Two rows, one for Decline and one for the custom reply; history() runs the query through
        // BackendStandIn.call.
        waitFor { history().size == 2 }
        // The newest row keeps the received email as its input.
        assertEquals(received, history().first().paragraphInput)
        // The instruction makes the reply, worded anew for the same email.
        waitFor { binding.tvAIReplyContent.text.toString() == "Hello,\n\nThank you for your email about \"Can we meet on Monday\". Say yes politely.\n\nCheers" }
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The backend is created once for the class, before any test.
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }
}
