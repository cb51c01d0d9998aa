/*
 * Opens EmailResultFragment through the real MainActivity's nav host, as home does, with content,
 * subject and generation params in the bundle. Regenerate asks the backend for a second version,
 * and the page counter moves to 2 of 2. Paging back shows the original text again, with the
 * counter at 1 of 2. Each test instance owns its backend; stop closes it and also clears the
 * served auth config and stops Koin.
 */
package ai.fenribex.grammargpt.feature.email.result

import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.email.model.EmailGenerateArgs
import android.app.Application
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs

/** The email result screen as home opens it: the composed email, Regenerate through the stand-in, and paging back. */
@RunWith(RobolectricTestRunner::class)
class EmailResultFragmentTest {
    /**
     * A fresh server per test instance, closed in stop.
     */
    private val backend = BackendStandIn()

    @After
    fun stop() {
        RemoteConfigs.authServerConfig.served = ""
        stopKoin()
        backend.close()
    }

    @Test
    fun regeneratesAndPagesBack() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend.client(app, "[]")
        // The email endpoints take the auth-validator's token.
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}"""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
        // The params Regenerate sends; the template is null and the recipient is Tom.
        val params = EmailGenerateArgs("ask for the budget numbers", null, EmailToneOption.FORMAL, WritingLength.NORMAL, "Tom", EmailTemplateCategory.WORKER, false, "en", false)
        host.navController.navigate(
            R.id.emailResultFragment,
            bundleOf("arg_content" to "Hi Tom, please send the numbers.", "arg_subject" to "Budget", "arg_email_params" to params),
        )
        // Navigation completes asynchronously, so the test waits until the result screen is the
        // primary fragment.
        waitFor { host.childFragmentManager.primaryNavigationFragment is EmailResultFragment }
        val screen = host.childFragmentManager.primaryNavigationFragment as EmailResultFragment
        // binding stays null until the view exists; the ?. chain then gives the string "null", and
        // the wait keeps polling.
        waitFor { screen.binding?.tvContent?.text.toString() == "Hi Tom, please send the numbers." }
        val binding = screen.binding!!

        // Regenerate sends the stored params; the new email becomes page 2, after the original.
        binding.ivReload.performClick()
        waitFor { binding.tvContent.text.toString() == "Dear Tom,\n\nAsk for the budget numbers.\n\nKind regards" }
        assertEquals("2 of 2", binding.tvPageInfo.text.toString())

        // Paging back returns to page 1 and its original content.
        binding.ivPageBack.performClick()
        waitFor { binding.tvContent.text.toString() == "Hi Tom, please send the numbers." }
        assertEquals("1 of 2", binding.tvPageInfo.text.toString())
    }
}
