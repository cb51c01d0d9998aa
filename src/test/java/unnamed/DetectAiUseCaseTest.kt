/*
 * Runs DetectAiUseCase over a real AiDetectorRepositoryImpl whose HTTP client points at a
 * BackendStandIn that is started once for the whole class and closed after it. Each test builds a
 * fresh use case, seeds its state with a LastCheckRequest, and makes the call through
 * BackendStandIn.call. A successful call replaces that state with EssayLoaded, which holds the
 * text and the detection result. A failed call leaves the seeded request in place.
 */
package unnamed

import ai.fenribex.grammargpt.data.dto.aidetector.AiDetectionResultDto
import ai.fenribex.grammargpt.data.repository.AiDetectorRepositoryImpl
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn

/** A detection as the input screen runs it: DetectAiUseCase → AiDetectorRepositoryImpl → the stand-in's v5 detection endpoint. */
@RunWith(RobolectricTestRunner::class)
class DetectAiUseCaseTest {

    /**
     * A new use case is built for each test, so state from one test never reaches another. The
     * client gets an empty JSON list as its endpoint entries.
     */
    private fun useCase(): DetectAiUseCase {
        val app = ApplicationProvider.getApplicationContext<Application>()
        return DetectAiUseCase(AiDetectorRepositoryImpl(backend.client(app, "[]"), NetworkChecker(app), SessionManager()))
    }

    @Test
    fun pastedTextGetsScoredSentences() {
        val detect = useCase()
        val text = "Moreover, it is crucial to delve into the intricate landscape of this topic. I ate soup today."
        // The state is seeded first, so the assertions below show that it was replaced and not
        // merely set.
        detect.state.value = LastCheckRequest(text, emptyList(), null)
        assertTrue(BackendStandIn.call { detect(text, false) })
        val loaded = detect.state.value as EssayLoaded
        assertEquals(text, loaded.essay)
        val result = loaded.payload as AiDetectionResultDto
        // There are two sentences: the first is packed with stock phrasing and is the one expected
        // to be flagged, and the plain second one is not checked.
        assertEquals(2.0, result.sentenceCount!!, 0.0)
        assertTrue(result.sentences!!.first().isFlagged == true)
        assertTrue(result.aiScore!! > 0.0)
    }

    @Test
    fun emptyTextFailsAndKeepsTheRequestForRetry() {
        val detect = useCase()
        // A single space counts as empty text. The same instance is kept so it can be compared by
        // equality after the failed call.
        val request = LastCheckRequest(" ", emptyList(), null)
        detect.state.value = request
        assertFalse(BackendStandIn.call { detect(" ", false) })
        assertEquals(request, detect.state.value)
    }

    @Test
    fun textOfNoTellingLanguageCountsAsSupported() {
        val detect = useCase()
        // Too few common words for any language: identification answers "und", which is let through.
        assertTrue(BackendStandIn.call { detect.isLanguageSupported(listOf("Hello world")) })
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
