package ai.fenribex.grammargpt.feature.email.reply

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import android.app.Application
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import standin.served
import standin.waitFor
import unnamed.ClickGuard
import java.time.Duration
import unnamed.RemoteConfigs

/** The reply screen's Custom option opens the instruction sheet; Generate with an instruction brings the stand-in's reply back. */
@RunWith(RobolectricTestRunner::class)
class EmailReplyCustomBottomSheetTest {
    private val backend = BackendStandIn()

    @After
    fun stop() {
        RemoteConfigs.authServerConfig.served = ""
        stopKoin()
        backend.close()
    }

    @Test
    fun customInstructionProducesAReply() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, "[]")
        // The email endpoints take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        val received = "Can we meet on Monday? I have questions."
        host.navController.navigate(R.id.emailReplyResultFragment, EmailReplyResultFragmentArgs(received, "say yes", "Sure, Monday works.").toBundle())
        waitFor { host.childFragmentManager.primaryNavigationFragment is EmailReplyResultFragment }
        val replyScreen = host.childFragmentManager.primaryNavigationFragment as EmailReplyResultFragment
        val reply = replyScreen.binding!!

        reply.llAlternatives.getChildAt(3).performClick()
        waitFor { host.childFragmentManager.fragments.any { it is EmailReplyCustomBottomSheet } }
        val sheet = host.childFragmentManager.fragments.first { it is EmailReplyCustomBottomSheet } as EmailReplyCustomBottomSheet
        waitFor { sheet.binding != null }
        val binding = sheet.binding!!
        val generate = binding.featureActionView.findViewById<android.view.View>(R.id.btnAction)

        // The settings header opens the panel with the reply's defaults.
        binding.emailConfigurationsView.findViewById<android.view.View>(R.id.llHeaderToggle).performClick()
        assertTrue(binding.emailConfigurationsView.findViewById<android.view.View>(R.id.llConfigurationsContent).isShown)

        // An empty instruction sends nothing: the sheet stays. (Taps are 400 ms apart, as the buttons
        // ask; the throttle is shared by the whole JVM, so an earlier test's click may lie ahead of this clock.)
        ClickGuard.lastClickTime = 0
        generate.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(sheet.isAdded)
        assertEquals("Sure, Monday works.", reply.tvAIReplyContent.text.toString())

        binding.edtInput.setText("Say yes politely")
        generate.performClick()
        waitFor { !sheet.isAdded }
        waitFor { reply.tvAIReplyContent.text.toString().startsWith("Hi,") }
        assertEquals(app.getString(R.string.custom), reply.tvReplyTypeLabel.text.toString())
    }
}
