/*
 * Runs the keyboard's input method service against a plain EditText inside one Robolectric
 * activity, so tool pills and menu cards act on real field text. Each test first calls open(). It
 * sets up the backend client with the three endpoint entries and serves the V2 keyboard. It then
 * marks the device online and grants three free tries, and only after that builds and attaches the
 * input view and starts input on the field. Tests then press keys, pills or cards through
 * ime.binding and poll with waitFor until the panel text, the field text or a visibility settles.
 * tearDown resets state that outlives a test instance: the tooltip popup, the version flag, the
 * database, the backend and Koin's global container.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseResultV2Binding
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.adapter.ParaphraseKeyboardToneAdapter
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import java.io.File
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.assertInsideWindow
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethod
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.served
import standin.BackendStandIn
import standin.TranslateStandIn
import standin.waitFor
import unnamed.KeyboardTooltip
import unnamed.RemoteConfigs
import unnamed.remainingFreeUsage

/**
 * The AI tools inside the keyboard, as another app's text field uses them: the V2 bar's Fix pill
 * runs the grammar tool on the field's text through the backend stand-in, its panel shows in place
 * of the keys, and Apply puts the result into the field.
 */
@RunWith(RobolectricTestRunner::class)
class KeyboardToolsTest {
    /**
     * JUnit creates a new instance of the class for each test, so every test gets its own backend,
     * activity and service.
     */
    private val backend = BackendStandIn()
    /**
     * setup() takes the activity to resumed, so it has a window; both the field and the keyboard
     * view are later placed in that window.
     */
    private val app = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The service is only created here; its input view is built in open(), after the remote config
     * and usage state a test needs are in place.
     */
    private val ime = Robolectric.buildService(KeyboardIME::class.java).create().get()
    /**
     * One entry per tool the tests reach: grammar and paraphrase allow 4000 characters, dictionary
     * 100; the list goes to backend.client in open().
     */
    private val endpoints = """[
        {"name":"grammar","endpointName":"v3/grammars/check","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Check the grammar of the text and answer in JSON."},
        {"name":"paraphrase","endpointName":"v3/contents/paraphrase","model":"gpt-4.1-nano","version":3,"character_limit":4000,"prompt":"Paraphrase the text."},
        {"name":"dictionary","endpointName":"v3/dictionary","model":"gpt-4.1-nano","version":3,"character_limit":100,"prompt":"Define the word; answer in JSON."}]"""

    @After
    fun tearDown() {
        // The popup is held on KeyboardTooltip rather than on this instance, so a tooltip left
        // open by one test would otherwise still be showing in the next.
        KeyboardTooltip.currentPopup?.dismiss()
        // open() serves "v2", and the value lives on RemoteConfigs, so it is put back to "v1" for
        // whatever runs next.
        RemoteConfigs.keyboardVersion.served = "v1"
        // The database is looked up in Koin's global container, so it has to be closed before
        // stopKoin() below discards that container.
        GlobalContext.get().get<GrammarRoomDatabase>().close()
        backend.close()
        // Clears the global container, so the next test's application can start its own without a
        // clash.
        stopKoin()
    }

    /** The field holds [text]; the keyboard window opens on it (the panels start when it is attached, after [setUp]). */
    private fun open(text: String, setUp: () -> Unit = {}): EditText {
        // The returned client is not kept here. This call, and the "v2" default on the next line,
        // run before setUp so a test can override either, as the dictionary test does by serving
        // "v1".
        backend.client(app.application, endpoints)
        RemoteConfigs.keyboardVersion.served = "v2"
        setUp()
        // The user is online: the tools find a network with internet.
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Robolectric's shadow gives the active network a capabilities object that has
        // NET_CAPABILITY_INTERNET, so an internet check on it passes.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // The tools run while the user has free tries.
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 3)
        // The text is set before input starts, so the keyboard's tools find it already in the
        // field; requestFocus makes this EditText the focused view.
        val field = EditText(app).also { app.setContentView(it); it.setText(text); it.requestFocus() }
        // onCreateInputView fills ime.binding, which every test reads. Adding its root to the
        // activity's window attaches it, and that attachment is what starts the panels.
        ime.onCreateInputView()
        app.addContentView(ime.binding!!.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        field.inputType = InputType.TYPE_CLASS_TEXT
        val info = EditorInfo()
        // Wraps the field's own connection (the second argument makes the wrapper mutable). Key
        // events the keyboard sends are dispatched straight to the EditText, so they edit it as
        // hardware keys would.
        val connection = object : InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            override fun sendKeyEvent(event: KeyEvent) = field.dispatchKeyEvent(event)
        }
        (ime.onCreateInputMethodInterface() as InputMethod).startInput(connection, info)
        return field
    }

    /**
     * The key area is hidden while a tool panel is shown, so its visibility tells whether the keys
     * or a panel face the user.
     */
    private fun keysShown() = ime.binding!!.keyboardMain.visibility == View.VISIBLE

    /** The app icon over the keys opens the tools menu; its Translate card runs the translate tool. */
    private fun tapTranslateInTheMenu() {
        // The menu opens synchronously: the Translate card is clicked right after the icon, with
        // no wait.
        ime.binding!!.keyboardTopBarV2.binding.ivAppIconV2.performClick()
        ime.binding!!.keyboardMainMenuV2.binding!!.cardTranslate.performClick()
    }

    @Test
    fun fixGrammarOnTypedTextAndApplyIt() {
        val field = open("")
        "helo wrld".forEach { ime.binding!!.keyboardMain.getMOnKeyboardActionListener()!!.onKey(it.code, false) }
        // Commits to the field may arrive later, so the test polls rather than asserting at once.
        waitFor { field.text.toString() == "helo wrld" }

        ime.binding!!.keyboardTopBarV2.binding.topbarPrediction.fixPill.performClick()
        val panel = ime.binding!!.keyboardFixResultV2
        // The result text is polled because the grammar call answers asynchronously; "world" shows
        // up only once the backend's correction is in.
        waitFor { panel.binding!!.tvFixResultText.text.contains("world") }
        assertEquals(View.VISIBLE, panel.visibility)
        // The result panel takes the place of the keys.
        assertTrue(!keysShown())

        panel.binding!!.tvFixResultApply.performClick()
        // Apply replaces the whole field with the corrected text, so the field ends as exactly
        // "Hello world" rather than the typo plus the fix.
        waitFor { field.text.toString() == "Hello world" }
        // After Apply the keys come back and the panel hides, possibly a little after the text
        // lands, so both are polled together.
        waitFor { keysShown() && panel.visibility != View.VISIBLE }
    }

    @Test
    fun paraphraseTheFieldsSentence() {
        open("we need a quick fix")
        // Nothing is typed here: the paraphrase pill takes the sentence already in the field.
        ime.binding!!.keyboardTopBarV2.binding.topbarPrediction.paraphrasePill.performClick()
        val panel = ime.binding!!.keyboardParaphraseResultV2
        // The panel is matched on the exact paraphrase from the backend, so any change in what is
        // sent or shown fails here.
        waitFor { panel.binding!!.tvParaphraseResultText.text.toString() == "we require a fast repair" }
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(!keysShown())
    }

    @Test
    fun aParaphraseTakesOneOfTheDaysTries() {
        paraphrased()
        val pref = GlobalContext.get().get<BaseSharePreference>()
        // The try is written in the background; a second one would land within the same while.
        waitFor { remainingFreeUsage(pref) < 3 }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly 2 means the paraphrase cost one try: 3 granted minus 1. A double charge would
        // read 1.
        assertEquals(2, remainingFreeUsage(pref))
    }

    /** The paraphrase panel with the field's sentence paraphrased. */
    private fun paraphrased(): LayoutKeyboardParaphraseResultV2Binding {
        open("we need a quick fix")
        ime.binding!!.keyboardTopBarV2.binding.topbarPrediction.paraphrasePill.performClick()
        // The binding is taken before the wait so that tests calling this helper can keep pressing
        // on the same panel.
        val panel = ime.binding!!.keyboardParaphraseResultV2.binding!!
        waitFor { panel.tvParaphraseResultText.text.toString() == "we require a fast repair" }
        return panel
    }

    @Test
    fun theTuneButtonOpensTheOptionsAndThePickedToneGoesWithTheNextParaphrase() {
        val panel = paraphrased()
        val b = ime.binding!!
        // The options panel is shown synchronously by the tune button: visibility is asserted with
        // no wait.
        panel.tvParaphraseToneCustom.performClick()
        assertEquals(View.VISIBLE, b.keyboardParaphraseOptionsV2.visibility)
        val tones = b.keyboardParaphraseOptionsV2.binding!!.rvToneOptions
        // The tone chips are laid out by the RecyclerView later, so the test waits for at least
        // one child.
        waitFor { tones.childCount > 0 }
        val formal = app.getString(R.string.formal)
        (0 until tones.childCount).map(tones::getChildAt).first { it.findViewById<TextView>(R.id.tv_chip_label).text == formal }.performClick()
        // Send in the top bar's options row asks for the paraphrase again with the chosen tone.
        b.keyboardTopBarV2.binding.topbarOptions.ivOptionsSend.performClick()
        // The paraphrase is asked again in the picked tone: its pill is the selected one.
        val pills = panel.rvParaphraseTones.adapter as ParaphraseKeyboardToneAdapter
        // The pill row's adapter must now select the pill whose tone is FORMAL's value, and the
        // first pill, selected at the start, must no longer be.
        waitFor { pills.selectedItem?.options?.tone == WritingTone.FORMAL.value && !pills.currentList.first().selected }
        assertEquals(View.VISIBLE, b.keyboardParaphraseResultV2.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theToneRowShowsSeveralReadablePillsWithTheSelectedOneMarked() {
        val row = paraphrased().rvParaphraseTones
        // Three pills are needed for the window check on the next line.
        waitFor { row.childCount >= 3 }
        assertInsideWindow(row.getChildAt(0), row.getChildAt(1), row.getChildAt(2))
        // The first pill (Standard) is the selected one: its face differs, and each label reads on its face.
        fun pill(i: Int) = row.findViewHolderForAdapterPosition(i) as ParaphraseKeyboardToneAdapter.ParaphraseKeyboardToneViewHolder
        // The pill face is read as the default color of its GradientDrawable background; the !!
        // fails the test if no color was set on it.
        fun face(i: Int) = (pill(i).itemView.background as GradientDrawable).color!!.defaultColor
        assertTrue((row.adapter as ParaphraseKeyboardToneAdapter).currentList[0].selected && face(0) != face(1))
        // calculateContrast gives a ratio from 1 to 21; each of the first two labels must exceed 3
        // against its own face, selected or not.
        for (i in 0..1) assertTrue(ColorUtils.calculateContrast(pill(i).binding.txtLabel.currentTextColor, face(i)) > 3)
        // The keyboard root is drawn into a bitmap of its own laid-out size.
        val shot = ime.binding!!.root.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).also { b -> it.draw(Canvas(b)) } }
        // The drawn keyboard is saved as a PNG under target/screens for a person to look at;
        // mkdirs creates the folder when it is missing.
        File(File("target/screens").apply { mkdirs() }, "keyboard-tone-row.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun translateTheFieldsSentenceFromTheToolsMenu() {
        // use closes the translator when the block ends, even when an assertion inside fails.
        TranslateStandIn().use { translator ->
            open("Hola, el día es muy bueno.") { translator.joinApp() }
            tapTranslateInTheMenu()
            val panel = ime.binding!!.keyboardTranslateV2
            // Only the start of the translation is checked, so the rest of the sentence's wording
            // can vary.
            waitFor { panel.binding!!.resultText.text.startsWith("Hello") }
            assertEquals(View.VISIBLE, panel.visibility)
            assertTrue(!keysShown())
        }
    }

    @Test
    fun translateWithAnEmptyFieldSaysThereIsNoInput() {
        open("")
        // The field is empty, so the translate card has no text to send.
        tapTranslateInTheMenu()
        // The tooltip shows for two seconds.
        val tooltips = shadowOf(app.application)
        // Robolectric records the most recent popup window shown by the application; the
        // keyboard's tooltip is polled for there.
        waitFor { tooltips.latestPopupWindow != null }
        val message = tooltips.latestPopupWindow.contentView.findViewById<TextView>(R.id.tvTooltipMessage)
        assertEquals("No input to translate", message.text.toString())
        // No translation panel opens when there is no input.
        assertTrue(ime.binding!!.keyboardTranslateV2.visibility != View.VISIBLE)
    }

    @Test
    fun lookUpTheWordTypedInTheBarsSearchThenTheWordSelectedInTheField() {
        // The V1 keyboard: a touch on the top bar's search field, the word typed with the keys, then the tab bar's dictionary tab.
        val field = open("I am happy today") { RemoteConfigs.keyboardVersion.served = "v1" }
        val b = ime.binding!!
        val search = b.keyboardTopBar.binding.keyboardInputView.getEditText()
        // Down and up share one timestamp and the point (5, 5) inside the search field, making a
        // tap that focuses it.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) search.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 5f, 5f, 0))
        "glad".forEach { b.keyboardMain.getMOnKeyboardActionListener()!!.onKey(it.code, false) }
        assertEquals("glad", search.text.toString().lowercase())
        // The field keeps its text, so the keys went only to the bar's search.
        assertEquals("I am happy today", field.text.toString())
        b.keyboardTabBar.findViewById<View>(R.id.itemDictionary).performClick()
        // The dictionary list fills after the lookup answers, so its item count is polled.
        waitFor { (b.keyboardDictionary.binding!!.rcvDictionary.adapter?.itemCount ?: 0) > 0 }
        // The word looked up is the one typed in the search, which wins over the field's text.
        assertEquals("glad", b.keyboardDictionary.userInput.lowercase())
        assertTrue(!keysShown())

        // Back to the keys and the bar's menu, whose switch-to-text shows the search again; it is cleared and "happy" selected in the field.
        b.keyboardTopBar.binding.flBack.performClick()
        b.keyboardTopBar.binding.flSwitchToText.performClick()
        b.keyboardTopBar.binding.keyboardInputView.binding.icClear.performClick()
        field.setSelection(5, 10)
        b.keyboardTabBar.findViewById<View>(R.id.itemDictionary).performClick()
        // With the search cleared, the dictionary falls back to the word selected in the field.
        waitFor { b.keyboardDictionary.userInput == "happy" && b.keyboardDictionary.visibility == View.VISIBLE }

        // With neither, nothing is looked up.
        b.keyboardTopBar.binding.flBack.performClick()
        b.keyboardTopBar.binding.flSwitchToText.performClick()
        // setSelection(0) collapses the selection to a cursor at the start, so no word is selected
        // and the cleared search is still empty.
        field.setSelection(0)
        b.keyboardTabBar.findViewById<View>(R.id.itemDictionary).performClick()
        // Checked right after the click with no wait: the keys stay and the dictionary stays
        // hidden.
        assertTrue(keysShown() && b.keyboardDictionary.visibility != View.VISIBLE)
    }

    @Test
    fun composeAnEmailFromThePromptTypedInTheEmailTabAndApplyIt() {
        // The email composer's v5 endpoint takes the auth-validator's token.
        val field = open("") { RemoteConfigs.authServerConfig.second = """{"baseUrl":"${backend.baseUrl}/auth-validator/"}""" }
        val b = ime.binding!!
        b.keyboardTopBarV2.binding.ivAppIconV2.performClick()
        // Opening Compose Email from the menu switches the top bar to its compose input, which
        // then takes the keys.
        b.keyboardMainMenuV2.binding!!.cardComposeEmail.performClick()
        // The keys type the prompt into the compose bar, not into the field.
        "ask for the budget numbers".forEach { b.keyboardMain.getMOnKeyboardActionListener()!!.onKey(it.code, false) }
        assertEquals("ask for the budget numbers", b.keyboardTopBarV2.getUserInput().lowercase())
        assertEquals("", field.text.toString())

        // Send in the compose bar asks the backend for an email built from the typed prompt.
        b.keyboardTopBarV2.binding.topbarCompose.ivComposeSend.performClick()
        val panel = b.keyboardComposeV2
        // The composed text should carry the prompt's subject, so the test only checks for that
        // phrase.
        waitFor { panel.binding!!.tvComposeResultText.text.contains("the budget numbers") }
        panel.binding!!.tvComposeApply.performClick()
        // Apply puts the email into the field and brings the keys back; both are polled together.
        waitFor { field.text.contains("the budget numbers") && keysShown() }
        // Applying clears the compose bar's prompt.
        assertEquals("", b.keyboardTopBarV2.getUserInput())
    }
}
