/*
 * Runs HumanizeUseCase, CreateCustomVoiceUseCase and ListCustomVoices over HumanizerRepositoryImpl
 * against a BackendStandIn, then checks both the returned values and the repository's
 * CustomVoicesCache. Each test gets a new repository, cache and SessionManager. The backend is one
 * per class and outlives them, along with anything stored on it.
 */
package ai.fenribex.grammargpt.data.repository

import ai.fenribex.grammargpt.core.common.exception.ApiException
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.data.dto.humanizer.HumanizeOptionsRequest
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
import unnamed.CreateCustomVoiceUseCase
import unnamed.CreateVoiceParams
import unnamed.CustomVoice
import unnamed.CustomVoicesCache
import unnamed.HumanizeOutput
import unnamed.HumanizeParams
import unnamed.HumanizeUseCase
import unnamed.ListCustomVoices
import unnamed.SessionManager

/** Humanizing and custom voices as the app runs them: use case → HumanizerRepositoryImpl → the v5 endpoints of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HumanizerRepositoryImplTest {

    private lateinit var repository: HumanizerRepositoryImpl

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // "[]" passes the client an empty JSON list of endpoint entries; the dictionary test
        // passes one entry in this slot.
        repository = HumanizerRepositoryImpl(backend.client(app, "[]"), CustomVoicesCache(), SessionManager())
    }

    private fun humanize(text: String, options: HumanizeOptionsRequest = HumanizeOptionsRequest(voice = "naturalist")) =
        BackendStandIn.call { HumanizeUseCase(repository)(HumanizeParams(text, options, UsageContext.IN_APP)) }

    @Test
    fun humanizesWithPresetAndCustomVoice() {
        val first = (humanize("We utilize numerous tools. We do not stop.") as Result.Success<*>).value as HumanizeOutput
        assertEquals("We use many tools. We don't stop.", first.humanizedText)
        assertEquals("naturalist", first.voiceApplied)

        val created = BackendStandIn.call {
            // The name is sent lower case and comes back title-cased as "Calm Teacher". The sample
            // text is what yields the "informal" formality summary.
            CreateCustomVoiceUseCase(repository)(CreateVoiceParams("calm teacher", "I do not rush. We obtain results slowly.", UsageContext.IN_APP))
        } as Result.Success<*>
        val voice = created.value as CustomVoice
        assertEquals("Calm Teacher", voice.name)
        assertEquals("informal", voice.summary.formality)

        // The backend is shared across the class, so this exact one-voice list holds only because
        // emptyInputFails, whose create request fails, adds no voice. Listing also fills the cache
        // with the same list.
        val voices = BackendStandIn.call { ListCustomVoices(repository)() }
        assertEquals(listOf(voice.id), voices.map { it.id })
        assertEquals(voices, repository.customVoicesCache.voices.value!!.voices)

        // Renaming changes the one cached voice in place, with no second list call needed.
        val renamed = (BackendStandIn.call { repository.updateCustomVoiceName(voice.id, "Mentor") } as Result.Success<*>).value as CustomVoice
        assertEquals("Mentor", renamed.name)
        assertEquals("Mentor", repository.customVoicesCache.voices.value!!.voices.single().name)

        // A custom voice is chosen with VOICE_CUSTOM plus the id of the voice created above.
        val custom = humanize("Furthermore, we will demonstrate it.", HumanizeOptionsRequest(voice = HumanizeOptionsRequest.VOICE_CUSTOM, customVoiceId = voice.id))
        assertEquals("Also, we will show it.", ((custom as Result.Success<*>).value as HumanizeOutput).humanizedText)
    }

    @Test
    fun emptyInputFails() {
        // Empty text fails with the backend's 400 status wrapped in an ApiException. A blank voice
        // name with no sample fails too.
        val result = humanize("")
        assertEquals(400, ((result as Result.Failure).error as ApiException).statusCode)
        assertTrue(BackendStandIn.call { CreateCustomVoiceUseCase(repository)(CreateVoiceParams(" ", null, UsageContext.IN_APP)) } is Result.Failure)
    }

    companion object {
        /**
         * Started once for the class and closed after its last test.
         */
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
