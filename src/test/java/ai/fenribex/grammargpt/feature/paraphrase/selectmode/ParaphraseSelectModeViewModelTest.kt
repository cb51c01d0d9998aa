package ai.fenribex.grammargpt.feature.paraphrase.selectmode

import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseItemBuilder
import ai.fenribex.grammargpt.ui.rephrase.ParaphraseModeHelper
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Choosing a paraphrase mode: the modes and their tones come from the app's string arrays, the
 * mode and tone the user saved last come from the preferences (ParaphraseModeHelper).
 */
@RunWith(RobolectricTestRunner::class)
class ParaphraseSelectModeViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        startKoin { modules(module { single { BaseSharePreference(app) } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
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
        ParaphraseModeHelper.setParaphraseMode("Student")
        ParaphraseModeHelper.saveToneMap("Student", "Simple")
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
