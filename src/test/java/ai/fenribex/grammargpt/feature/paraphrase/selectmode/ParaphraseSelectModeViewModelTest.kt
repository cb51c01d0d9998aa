package ai.fenribex.grammargpt.feature.paraphrase.selectmode

import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseItemBuilder
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Choosing a paraphrase mode: the modes and their tones come from the app's string arrays, the
 * mode and tone the user saved last come from the preferences (ParaphraseModeHelper).
 */
@RunWith(RobolectricTestRunner::class)
class ParaphraseSelectModeViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Let the application's start (remote config defaults) finish first.
        shadowOf(Looper.getMainLooper()).idle()
        // The preferences come through the application's Koin container (MainApplication); an
        // empty mode reads as none saved.
        ParaphraseModeHelper.setParaphraseMode("")
        awaitStored { ParaphraseModeHelper.getParaphraseMode("none") == "none" }
    }

    /** BaseSharePreference stores on a background coroutine: wait until the value reads back. */
    private fun awaitStored(stored: () -> Boolean) {
        val until = System.currentTimeMillis() + 5_000
        while (!stored() && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(stored())
    }

    private fun loadedViewModel() = ParaphraseSelectModeViewModel(ParaphraseItemBuilder()).also {
        runBlocking { it.initResources(app).join() }
    }

    @Test
    fun firstModeAndItsFirstToneWhenNothingIsSaved() {
        val viewModel = loadedViewModel()
        val items = viewModel.getParaphraseSelectModeItems()
        assertEquals(listOf("Standard", "Copywriter", "Legal Professional", "Student", "Content Creator"), items.map { it.title })
        assertEquals(listOf(true, false, false, false, false), items.map { it.selected })
        assertEquals("Standard", viewModel.getSelectMode())
        assertEquals("Neutral", viewModel.getSelectTone(app))
    }

    @Test
    fun savedModeAndToneAreSelected() {
        // setUp's clearing write runs on its own coroutine and may land after these: write again
        // until both read back.
        awaitStored {
            ParaphraseModeHelper.setParaphraseMode("Student")
            ParaphraseModeHelper.saveToneMap("Student", "Simple")
            Thread.sleep(50)
            ParaphraseModeHelper.getParaphraseMode("none") == "Student" &&
                ParaphraseModeHelper.getToneMap("Student", "none")?.get("Student") == "Simple"
        }
        val viewModel = loadedViewModel()
        val student = viewModel.getParaphraseSelectModeItems().single { it.selected }
        assertEquals("Student", student.title)
        assertEquals(listOf("Academic", "Clear", "Simple", "Analytical"), student.tones.map { it.tone })
        assertEquals("Student", viewModel.getSelectMode())
        assertEquals("Simple", viewModel.getSelectTone(app))
        // An explicit mode wins over the saved one.
        assertEquals("Copywriter", viewModel.getParaphraseSelectModeItems("copywriter").single { it.selected }.title)
    }
}
