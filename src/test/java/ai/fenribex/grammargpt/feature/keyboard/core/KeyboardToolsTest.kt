package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import android.app.Activity
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethod
import android.widget.EditText
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import co.solvaza.library.managers.BaseSharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.BackendStandIn
import standin.waitFor
import unnamed.KeyboardTooltip
import unnamed.RemoteConfigs

/**
 * The AI tools inside the keyboard, as another app's text field uses them: the V2 bar's Fix pill
 * runs the grammar tool on the field's text through the backend stand-in, its panel shows in place
 * of the keys, and Apply puts the result into the field.
 */
@RunWith(RobolectricTestRunner::class)
class KeyboardToolsTest {
    private val backend = BackendStandIn()
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ime = Robolectric.buildService(KeyboardIME::class.java).create().get()
    private val endpoints = """[
        {"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."},
        {"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."},
        {"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]"""

    @After
    fun tearDown() {
        KeyboardTooltip.currentPopup?.dismiss()
        RemoteConfigs.keyboardVersion.second = "v1"
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        backend.close()
        stopKoin()
    }

    /** The field holds [text]; the keyboard window opens on it (the panels start when it is attached). */
    private fun open(text: String): EditText {
        backend.client(app.application, endpoints)
        RemoteConfigs.keyboardVersion.second = "v2"
        // The tools run while the user has free tries.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val field = EditText(app).also { app.setContentView(it); it.setText(text); it.requestFocus() }
        ime.onCreateInputView()
        app.addContentView(ime.binding!!.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        field.inputType = InputType.TYPE_CLASS_TEXT
        val info = EditorInfo()
        val connection = object : InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            override fun sendKeyEvent(event: KeyEvent) = field.dispatchKeyEvent(event)
        }
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(connection, info)
        return field
    }

    private fun keysShown() = ime.binding!!.keyboardMain.visibility == View.VISIBLE

    @Test
    fun fixGrammarOnTypedTextAndApplyIt() {
        val field = open("")
        "helo wrld".forEach { ime.binding!!.keyboardMain.getMOnKeyboardActionListener()!!.onKey(it.code, false) }
        waitFor { field.text.toString() == "helo wrld" }

        ime.binding!!.keyboardTopBarV2.binding.topbarPrediction.fixPill.performClick()
        val panel = ime.binding!!.keyboardFixResultV2
        waitFor { panel.binding!!.tvFixResultText.text.contains("world") }
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(!keysShown())

        panel.binding!!.tvFixResultApply.performClick()
        waitFor { field.text.toString() == "Hello world" }
        waitFor { keysShown() && panel.visibility != View.VISIBLE }
    }

    @Test
    fun paraphraseTheFieldsSentence() {
        open("we need a quick fix")
        ime.binding!!.keyboardTopBarV2.binding.topbarPrediction.paraphrasePill.performClick()
        val panel = ime.binding!!.keyboardParaphraseResultV2
        waitFor { panel.binding!!.tvParaphraseResultText.text.toString() == "we require a fast repair" }
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(!keysShown())
    }
}
