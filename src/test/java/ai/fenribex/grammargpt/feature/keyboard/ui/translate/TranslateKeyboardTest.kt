/*
 * Runs the translate panel under the real MainApplication, with TranslateStandIn joined to it, and
 * records the states each request reports. One test translates a Spanish sentence and checks the
 * states, the English result and the language labels. The other queues a language swap after the
 * first result and checks that the text comes back in Spanish with the labels swapped. Teardown
 * stops Koin and then closes the helper.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TranslateStandIn
import standin.waitFor

/** The keyboard's translate panel: a Spanish sentence, its language detected, goes to the translation stand-in and the panel shows the English. */
@RunWith(RobolectricTestRunner::class)
class TranslateKeyboardTest {
    private val standIn = TranslateStandIn()

    @After
    fun tearDown() {
        // Koin is stopped first because MainApplication started it for this test.
        stopKoin()
        standIn.close()
    }

    @Test
    fun translatesTheTypedSentenceIntoThePanel() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // joinApp is called once the application exists and before the panel is constructed.
        standIn.joinApp()
        val panel = TranslateKeyboard(app, null)
        panel.onStart()
        panel.setupDataObserver()
        val states = mutableListOf<KeyboardRequestState>()

        panel.startRequest("Hola, el día es muy bueno.", null) { states += it.state }
        waitFor { KeyboardRequestState.SHOW_VIEW in states }

        // distinct() collapses repeats, so only the order LOADING, SUCCESS, SHOW_VIEW is checked,
        // however many times each state was sent.
        assertEquals(listOf(KeyboardRequestState.LOADING, KeyboardRequestState.SUCCESS, KeyboardRequestState.SHOW_VIEW), states.distinct())
        val shown = panel.binding!!.resultText.text.toString()
        // Only the start is compared, so wording later in the translation cannot fail the test;
        // the shown text is the failure message.
        assertTrue(shown, shown.startsWith("Hello"))
        assertEquals("Spanish", panel.binding!!.sourceLang.text.toString())
        assertEquals("English", panel.binding!!.targetLang.text.toString())
    }

    @Test
    fun aSwapQueuedWhileHiddenTranslatesTheResultBack() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        standIn.joinApp()
        val panel = TranslateKeyboard(app, null)
        panel.onStart()
        panel.setupDataObserver()
        var shown = 0
        panel.startRequest("Hola, el día es muy bueno.", null) { if (it.state == KeyboardRequestState.SHOW_VIEW) shown++ }
        waitFor { shown == 1 }

        // queueLanguageSwap only queues the swap; consumePendingRequest runs it and returns true
        // here because one was waiting.
        panel.queueLanguageSwap()
        assertTrue(panel.consumePendingRequest())
        waitFor { shown == 2 }

        val back = panel.binding!!.resultText.text.toString()
        // The English result is translated back, so the text now starts with Hola and the labels
        // read English to Spanish.
        assertTrue(back, back.startsWith("Hola"))
        assertEquals("English", panel.binding!!.sourceLang.text.toString())
        assertEquals("Spanish", panel.binding!!.targetLang.text.toString())
        // Consuming the request clears it, so nothing stays pending.
        assertFalse(panel.hasPendingRequest)
    }
}
