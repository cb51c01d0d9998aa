/*
 * Composes an email through the real repository and use case, wired to the class's BackendStandIn,
 * then shows the saved result on EmailComposerFragment. The generate call yields a Result.Success
 * carrying a history id and an EmailGenerateResult. That id is the fragment's only argument, so
 * the screen must read the email back from history. The test waits until the result view shows the
 * text toEmailText builds, then checks the body the backend wrote. One backend serves the whole
 * class; it is started before the first test and closed after the last.
 */
package ai.fenribex.grammargpt.feature.email.composer

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.data.repository.EmailRepositoryImpl
import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.domain.usecase.email.EmailGenerateUseCase
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import co.solvaza.library.managers.BillingClientManager2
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
import standin.waitFor
import unnamed.EmailGenerate
import unnamed.EmailGenerateResult
import unnamed.EmailTemplatesRepository
import unnamed.GenerateEmailParams
import unnamed.SessionManager

/** An email composed from key points through the stand-in, then opened on the email screen from its history row. */
@RunWith(RobolectricTestRunner::class)
class EmailComposerFragmentTest {
    @Test
    fun showsComposedEmail() {
        // Starting the app also starts Koin, from which the history repository below is taken.
        val app = RuntimeEnvironment.getApplication() as MainApplication
        try {
            // The client is given "[]" as its endpoint list; the billing manager gets no products
            // and a fresh session.
            val repository = EmailRepositoryImpl(backend.client(app, "[]"), EmailTemplatesRepository(app), BillingClientManager2(app, emptyMap()), SessionManager())
            // History comes from the same Koin graph the fragment reads, so the row saved here is
            // the row the screen opens by id.
            val generate = EmailGenerateUseCase(repository, GlobalContext.get().get<HistoryRepositoryImpl>())
            // Generation runs inside BackendStandIn.call; a failed Result makes this cast throw,
            // so the test fails here rather than at the screen.
            val composed = BackendStandIn.call {
                generate(GenerateEmailParams(EmailGenerate("send the slides before noon", "follow_up", EmailToneOption.FORMAL, WritingLength.NORMAL, "Lea", EmailTemplateCategory.WORKER, false, "en", false), UsageContext.IN_APP))
            } as Result.Success<*>

            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val screen = EmailComposerFragment().apply { arguments = bundleOf("key_result_id" to composed.historyId!!) }
            // commitNow attaches the fragment synchronously, so its binding exists on the next
            // line.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
            val shown = screen.binding!!.resultView.findViewById<TextView>(R.id.tvResult)
            // The expected text is built by toEmailText from the composed result rather than
            // written as a literal.
            val expected = (composed.value as EmailGenerateResult).toEmailText()
            // The fragment loads the row asynchronously, so the text is polled until it matches.
            waitFor { shown.text.toString() == expected }
            // The body combines the greeting with the name Lea, a sentence about the follow_up
            // template, the key point capitalised with a full stop, and a closing.
            assertEquals("Dear Lea,\n\nI am writing about a follow up.\n\nSend the slides before noon.\n\nKind regards", (composed.value as EmailGenerateResult).body)
        } finally {
            // The app's start put Koin up; the next test class may start its own.
            stopKoin()
        }
    }

    companion object {
        /**
         * Set in startBackend before any test runs and shared by all tests of the class.
         */
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }
}
