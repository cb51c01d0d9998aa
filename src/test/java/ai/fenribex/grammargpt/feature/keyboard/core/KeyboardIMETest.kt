package ai.fenribex.grammargpt.feature.keyboard.core

import android.Manifest
import android.app.Activity
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethod
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import ai.fenribex.grammargpt.models.DailyFreeUsageHelper
import co.solvaza.library.managers.BaseSharePreference
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SpokenInput
import standin.waitFor
import unnamed.RemoteConfigs

/**
 * The keyboard as another app's text field uses it: the field starts input on the IME, keys go
 * through the key view's listener into the field, the predictions fill the suggestion strip and a
 * space corrects the word before it; spoken words come in through the mic.
 */
@RunWith(RobolectricTestRunner::class)
class KeyboardIMETest {

    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ime = Robolectric.buildService(KeyboardIME::class.java).create().get()

    /** The field's side of the connection, as the framework hands it to the IME. */
    private fun startInput(field: EditText, inputType: Int) {
        // The field fills the editor info with its own input type.
        field.inputType = inputType
        val info = EditorInfo()
        val connection = object : InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            override fun sendKeyEvent(event: KeyEvent) = field.dispatchKeyEvent(event)
        }
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(connection, info)
    }

    private fun key(code: Int) = ime.binding!!.keyboardMain.getMOnKeyboardActionListener()!!.onKey(code, false)

    private fun type(text: String) = text.forEach { key(it.code) }

    /** The setting is kept in preferences that outlive this class's app (another class may leave it on). */
    @Before
    @After
    fun autocorrectBackOff() = runBlocking { KeyboardSettingHelper.setAutoCorrectKeyboard(false) }

    /** Remote config's keyboard version outlives this class too. */
    @After
    fun keyboardVersionBack() {
        RemoteConfigs.keyboardVersion.second = "v1"
    }

    private fun field(): EditText = EditText(app).also { app.setContentView(it); it.requestFocus() }

    @Test
    fun typesWithSuggestionsAndAutocorrectThenSymbols() {
        runBlocking { KeyboardSettingHelper.setAutoCorrectKeyboard(true) }
        val text = field()
        ime.onCreateInputView()
        val b = ime.binding!!
        // The V1 keyboard: the strip under the top bar shows the words.
        b.keyboardTopBarV2.visibility = View.GONE
        startInput(text, InputType.TYPE_CLASS_TEXT)
        // Input start shifts the empty field's first letter; typing before that lands races it.
        waitFor { ime.ngramPredictor != null && ime.featureFlags.autoCorrectTurnOn && ime.keyboard?.getShiftState() == 1 }

        type("helo")
        waitFor { b.tvSuggestFirst.text.toString() == "hello" }
        type(" ")
        waitFor { text.text.toString() == "Hello " }
        type("wrld ")
        waitFor { text.text.toString() == "Hello world " }

        // ?123 opens the symbols, ABC the letters again.
        key(-2)
        type("1!")
        key(-2)
        type("a")
        waitFor { text.text.toString() == "Hello world 1!a" }
    }

    @Test
    fun aTappedSuggestionReplacesTheWordAndAnEmptyFieldTakesAPlainSpace() {
        val text = field()
        ime.onCreateInputView()
        val b = ime.binding!!
        b.keyboardTopBarV2.visibility = View.GONE
        startInput(text, InputType.TYPE_CLASS_TEXT)
        // Input start's shift lands before the keys, and the space releases it.
        waitFor { ime.ngramPredictor != null && ime.keyboard?.getShiftState() == 1 }

        // Nothing before the cursor: the space goes in and nothing is looked up. Autocorrect is
        // off (the default), so "helo" stays as typed.
        type(" helo wor")
        waitFor { b.tvSuggestFirst.text.isNotEmpty() }
        val word = b.tvSuggestFirst.text.toString()
        b.tvSuggestFirst.performClick()
        waitFor { text.text.toString() == " helo $word " }
    }

    @Test
    fun aNumberFieldOpensTheNumberKeys() {
        val number = field()
        ime.onCreateInputView()
        startInput(number, InputType.TYPE_CLASS_NUMBER)
        assertEquals(3, ime.keyboardMode)
        type("42")
        waitFor { number.text.toString() == "42" }
    }

    @Test
    fun theV2BarsFixPillOpensTheFixPanelAndBackReturnsToTheKeys() {
        RemoteConfigs.keyboardVersion.second = "v2"
        // The tools run while the user has free tries.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        val text = field()
        ime.onCreateInputView()
        val b = ime.binding!!
        val bar = b.keyboardTopBarV2.binding
        startInput(text, InputType.TYPE_CLASS_TEXT)
        type("helo wrld")

        bar.topbarPrediction.fixPill.performClick()
        waitFor { b.keyboardFixResultV2.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.keyboardMain.visibility)
        assertTrue(bar.topbarFeatureBack.root.visibility == View.VISIBLE)

        bar.topbarFeatureBack.ivBack.performClick()
        assertEquals(View.VISIBLE, b.keyboardMain.visibility)
        assertFalse(b.keyboardFixResultV2.visibility == View.VISIBLE)
        assertEquals(View.VISIBLE, bar.topbarPrediction.root.visibility)
    }

    @Test
    fun spokenWordsAreCommittedIntoTheField() {
        RemoteConfigs.keyboardVersion.second = "v2"
        val text = field()
        startInput(text, InputType.TYPE_CLASS_TEXT)
        ime.onCreateInputView()
        SpokenInput("one two three four five").use {
            shadowOf(ime.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
            ime.binding!!.keyboardTopBarV2.binding.topbarPrediction.microphoneFrame.performClick()
            // pocketsphinx hears espeak-ng's counting only in part; the middle numbers come through.
            waitFor(60_000) { text.text.split(" ").containsAll(listOf("three", "four")) }
        }
    }

    @Test
    fun theMicAsksForTheMicrophoneThenShowsTheVoiceViewUntilStopped() {
        RemoteConfigs.keyboardVersion.second = "v2"
        startInput(field(), InputType.TYPE_CLASS_TEXT)
        ime.onCreateInputView()
        val b = ime.binding!!
        val mic = b.keyboardTopBarV2.binding.topbarPrediction.microphoneFrame

        mic.performClick()
        assertEquals(PermissionRecordActivity::class.java.name, shadowOf(ime).nextStartedActivity.component?.className)

        shadowOf(ime.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        mic.performClick()
        assertEquals(View.VISIBLE, b.viewKeyboardVoiceInput.root.visibility)
        assertEquals(View.GONE, b.keyboardMain.visibility)
        b.viewKeyboardVoiceInput.tvStopListening.performClick()
        assertEquals(View.VISIBLE, b.keyboardMain.visibility)
        assertEquals(View.GONE, b.viewKeyboardVoiceInput.root.visibility)
    }
}
