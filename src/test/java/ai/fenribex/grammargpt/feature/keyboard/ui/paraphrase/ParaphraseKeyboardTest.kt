/*
 * Drives the paraphrase panels under Robolectric, with a paraphrase or rephrase config served by
 * the backend client, and collects every KeyboardRequestParams a panel emits. The V2 tests start
 * with startParaphrase, wait for SHOW_VIEW and then either tap apply or switch tones through the
 * tone adapter. Counting calls to the onValidateAndRequest hook shows which tones go through the
 * usage check. The V1 test hands in text with startRequest, taps the paraphrase action and waits
 * for SUCCESS before applying. Teardown closes the Koin-provided database before stopping Koin.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase

import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.ParaphraseKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter.ParaphraseKeyboardToneAdapter
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2.ParaphraseKeyboardV2
import android.app.Application
import android.view.View
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BaseSharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.waitFor
import unnamed.KeyboardRequestParams

/** The keyboard's paraphrase panel: the typed text is paraphrased through the backend stand-in, shown, and handed back to apply. */
@RunWith(RobolectricTestRunner::class)
class ParaphraseKeyboardTest {
    private val backend = BackendStandIn()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // Fetched before stopKoin, which leaves no container to fetch it from.
        GlobalContext.get().get<ai.fenribex.grammargpt.core.database.GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    @Test
    fun paraphrasesTheTextAndPassesTheResult() {
        // One paraphrase entry is served; the client's return value is not kept.
        backend.client(app, """[{"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."}]""")
        val panel = ParaphraseKeyboardV2(app, null)
        panel.onStart()
        panel.setupDataObserver()
        val requests = mutableListOf<KeyboardRequestParams>()

        // The second argument is null; the callback receives each state in order, so the last
        // entry is the latest action's result.
        panel.startParaphrase("we need a quick fix", null) { requests += it }
        waitFor { requests.any { it.state == KeyboardRequestState.SHOW_VIEW } }
        assertEquals("we require a fast repair", panel.binding!!.tvParaphraseResultText.text.toString())
        assertEquals(View.VISIBLE, panel.binding!!.cardParaphraseResult.visibility)

        panel.binding!!.tvParaphraseApply.performClick()
        assertEquals(KeyboardRequestState.PASS_RESULT, requests.last().state)
        assertEquals("we require a fast repair", requests.last().text)
    }

    @Test
    fun aToneAlreadyParaphrasedIsShownAgainWithoutAnotherRequest() {
        backend.client(app, """[{"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."}]""")
        val panel = ParaphraseKeyboardV2(app, null)
        panel.onStart()
        panel.setupDataObserver()
        var validated = 0
        // The hook counts each usage check and then runs the request it was handed, so a tone that
        // bypasses the hook leaves the count unchanged.
        panel.onValidateAndRequest = { request -> validated++; request() }
        val requests = mutableListOf<KeyboardRequestParams>()
        panel.startParaphrase("we need a quick fix", null) { requests += it }
        waitFor { requests.any { it.state == KeyboardRequestState.SHOW_VIEW } }

        // A new tone goes through the usage check and the backend.
        val tones = panel.binding!!.rvParaphraseTones.adapter as ParaphraseKeyboardToneAdapter
        // Calls the adapter's click callback directly with the FORMAL item, as a tap on that tone
        // would.
        tones.onItemClick!!(tones.currentList.first { it.options.tone == WritingTone.FORMAL.value })
        // SHOW_VIEW is counted, not just found, because the first paraphrase already produced one;
        // a count of 2 means the FORMAL result is up.
        waitFor { requests.count { it.state == KeyboardRequestState.SHOW_VIEW } == 2 }
        assertEquals(1, validated)

        // The first tone comes back from the cache, with no usage check.
        tones.onItemClick!!(tones.currentList.first { it.options.tone == WritingTone.STANDARD.value })
        // A third SHOW_VIEW with validated still at 1 means STANDARD was shown again without
        // reaching onValidateAndRequest, and its text matches the first result.
        waitFor { requests.count { it.state == KeyboardRequestState.SHOW_VIEW } == 3 }
        assertEquals(1, validated)
        assertEquals("we require a fast repair", panel.binding!!.tvParaphraseResultText.text.toString())
    }

    @Test
    fun panelV1ParaphrasesWithTheChosenOptions() {
        // The V1 panel is served a rephrase entry instead of paraphrase.
        backend.client(app, """[{"name":"rephrase","endpointName":"v3/contents/rephrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Rephrase the text."}]""")
        // Resets the daily free usage held in the Koin-provided preferences, stamped with the
        // current time, so the V1 panel has free usage when its action is tapped.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val panel = ParaphraseKeyboard(app, null)
        panel.onStart()
        panel.setupDataObserver()
        val requests = mutableListOf<KeyboardRequestParams>()

        // startRequest hands the panel the text and callback; the click on the paraphrase action
        // then runs the request.
        panel.startRequest("we need a quick fix") { requests += it }
        panel.binding!!.actionParaphraseText.performClick()
        // V1 is awaited on SUCCESS, where the V2 tests wait for SHOW_VIEW.
        waitFor { requests.any { it.state == KeyboardRequestState.SUCCESS } }
        assertEquals("we require a fast repair", panel.binding!!.resultText.text.toString())
        assertEquals(View.VISIBLE, panel.binding!!.applyText.visibility)

        panel.binding!!.applyText.performClick()
        assertEquals(KeyboardRequestState.PASS_RESULT, requests.last().state)
        assertEquals("we require a fast repair", requests.last().text)
    }
}
