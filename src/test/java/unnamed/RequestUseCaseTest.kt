/*
 * Runs RequestUseCase over AiDetectionRepository, whose client points at a BackendStandIn started
 * once per class. setUp builds a fresh use case before each test. detect wraps each call in
 * BackendStandIn.call and returns the raw Result, so the tests cast it to Success or Failure
 * themselves.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionResultDto
import ai.fenribex.grammargpt.data.repository.AiDetectionRepository
import ai.fenribex.grammargpt.domain.model.Result
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn

/**
 * The AI detector as the app runs it: RequestUseCase → AiDetectionRepository → the API client's
 * typed v5 detection endpoint, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RequestUseCaseTest {

    private lateinit var useCase: RequestUseCase

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        useCase = RequestUseCase(AiDetectionRepository(backend.client(app, "[]"), NetworkChecker(app), SessionManager()))
    }

    /**
     * Every request carries no word quota and the IN_APP usage context; only the text varies.
     */
    private fun detect(text: String) = BackendStandIn.call { useCase(EssayParams(text, wordQuota = null, source = UsageContext.IN_APP)) }

    @Test
    fun scoresEachSentence() {
        val result = (detect("Moreover, it is crucial to leverage robust tools. I like cats.") as Result.Success<*>).value as AiDetectionResultDto
        // Here one of two sentences is flagged and the score is 0.5. Below, with none flagged, it
        // is 0.0.
        assertEquals(0.5, result.aiScore!!, 0.0)
        assertEquals(1.0, result.flaggedCount!!, 0.0)
        assertEquals(listOf(true, false), result.sentences!!.map { it.isFlagged })

        val plain = (detect("I like cats. They sleep a lot.") as Result.Success<*>).value as AiDetectionResultDto
        assertEquals(0.0, plain.aiScore!!, 0.0)
        assertEquals(2.0, plain.sentenceCount!!, 0.0)
    }

    @Test
    fun emptyInputFails() {
        val result = detect("")
        assertTrue(result is Result.Failure)
        // The backend rejects empty text with HTTP 400. This reaches the caller as an ApiException
        // inside Result.Failure, not as a thrown error.
        assertEquals(400, ((result as Result.Failure).error as ApiException).statusCode)
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.close()
        }
    }
}
