package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import com.android.gmkeyboard.utils.KeyboardDarkModeUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.ThemeUtils
import unnamed.putValue
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputMethod
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.MainActivity
import ai.fenribex.grammargpt.core.ui.compose.sidebar.SidebarItem
import ai.fenribex.grammargpt.feature.keyboard.setup.items.KeyboardDarkMode
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import unnamed.ConfirmClickListener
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
import standin.served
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

    /** Remote config's keyboard version outlives this class too, as do the keyboard mode's preferences (the service leaves them). */
    @After
    fun keyboardVersionBack() {
        RemoteConfigs.keyboardVersion.served = "v1"
        ime.onDestroy()
        KeyboardDarkModeUtils.saveFollowSystem(app)
        // The keyboard setup screen's mode flags follow the stored mode on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun field(): EditText = EditText(app).also { app.setContentView(it); it.requestFocus() }

    /**
     * Shows the keyboard window as the framework does once a field starts input: the window's token
     * (the hidden SoftInputWindow.setToken, which Robolectric's window manager never calls), then
     * showWindow, which runs onCreateInputView and onStartInputView.
     */
    private fun openWindow(field: EditText, service: KeyboardIME = ime): LayoutKeyboardBinding {
        field.inputType = InputType.TYPE_CLASS_TEXT
        val info = EditorInfo()
        val connection = object : InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            override fun sendKeyEvent(event: KeyEvent) = field.dispatchKeyEvent(event)
        }
        (service.onCreateInputMethodInterface() as InputMethod).startInput(connection, info)
        val window = service.window
        window.javaClass.getDeclaredMethod("setToken", IBinder::class.java).apply { isAccessible = true }.invoke(window, Binder())
        service.showWindow(true)
        waitFor { service.ngramPredictor != null && service.keyboard != null && (service.binding?.root?.height ?: 0) > 0 }
        return service.binding!!
    }

    private fun windowOf(service: KeyboardIME) = service.window.window!!.decorView

    private fun boundsInWindow(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** A finger on the keyboard window at [x], [y]: down, then up. */
    private fun touchAt(service: KeyboardIME, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            windowOf(service).dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps [view] where it shows in the keyboard window. */
    private fun touch(view: View, service: KeyboardIME = ime) = boundsInWindow(view).let { touchAt(service, it.exactCenterX(), it.exactCenterY()) }

    /** Taps the key that sends [code] where it shows in the keyboard window. */
    private fun touchKey(code: Int, service: KeyboardIME = ime) {
        val key = service.keyboard!!.keys.first { it.code == code }
        val keys = boundsInWindow(service.binding!!.keyboardMain)
        touchAt(service, keys.left + key.x + key.width / 2f, keys.top + key.y + key.height / 2f)
    }

    /** Each of [views] shows inside the keyboard window with a size. */
    private fun assertInside(service: KeyboardIME, views: List<View>) {
        val window = windowOf(service).let { Rect(0, 0, it.width, it.height) }
        for (view in views) {
            val at = boundsInWindow(view)
            assertTrue("$view at $at", view.isShown && !at.isEmpty && window.contains(at))
        }
    }

    @Test
    fun typesWithSuggestionsAndAutocorrectThenSymbols() {
        runBlocking { KeyboardSettingHelper.setAutoCorrectKeyboard(true) }
        val text = field()
        ime.onCreateInputView()
        val b = ime.binding!!
        // The V1 keyboard: the strip under the top bar shows the words.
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
        RemoteConfigs.keyboardVersion.served = "v2"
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
    fun aPaidUserWithNoFreeTryLeftStillGetsTheFixPanel() {
        DailyFreeUsageHelper.resetAndAddFreeReward(GlobalContext.get().get<BaseSharePreference>(), System.currentTimeMillis(), 0)
        // A paid purchase: the test's own call (no store answers here).
        (ime.application as MainApplication).billingClientManager.setAppPurchased(true)
        val text = field()
        ime.onCreateInputView()
        val b = ime.binding!!
        startInput(text, InputType.TYPE_CLASS_TEXT)
        type("helo wrld")
        b.keyboardTopBarV2.binding.topbarPrediction.fixPill.performClick()
        waitFor { b.keyboardFixResultV2.visibility == View.VISIBLE }
        assertTrue(shadowOf(ime).nextStartedActivity == null)
    }

    @Test
    fun spokenWordsAreCommittedIntoTheField() {
        RemoteConfigs.keyboardVersion.served = "v2"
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
        RemoteConfigs.keyboardVersion.served = "v2"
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

    @Test
    fun aDeniedMicrophoneLeavesTheKeysInPlace() {
        RemoteConfigs.keyboardVersion.served = "v2"
        startInput(field(), InputType.TYPE_CLASS_TEXT)
        ime.onCreateInputView()
        val b = ime.binding!!
        b.keyboardTopBarV2.binding.topbarPrediction.microphoneFrame.performClick()
        val screen = Robolectric.buildActivity(PermissionRecordActivity::class.java, shadowOf(ime).nextStartedActivity).setup().get()
        // The request goes out 200 ms after the screen opens; the user denies it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val request = shadowOf(screen).lastRequestedPermission
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        // The screen's own request to the system aside, the permission screen does not open again.
        assertTrue(generateSequence { shadowOf(ime).nextStartedActivity }.none { it.component?.className == PermissionRecordActivity::class.java.name })
        assertEquals(View.VISIBLE, b.keyboardMain.visibility)
        assertEquals(View.GONE, b.viewKeyboardVoiceInput.root.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theKeyboardWindowHoldsEachControlInsideItWithASize() {
        for (version in listOf("v1", "v2")) {
            RemoteConfigs.keyboardVersion.served = version
            val service = Robolectric.buildService(KeyboardIME::class.java).create().get()
            val text = field()
            val b = openWindow(text, service)
            if (version == "v1") {
                val bar = b.keyboardTopBar.binding
                val tabs = b.keyboardTabBar
                assertInside(service, listOf(bar.flBack, bar.keyboardInputView, tabs.findViewById(R.id.itemGrammar), tabs.findViewById(R.id.itemParaphrase),
                    tabs.findViewById(R.id.itemDictionary), tabs.findViewById(R.id.tvDictionarySearch), b.tvSuggestFirst, b.tvSuggestSecond, b.tvSuggestThird, b.keyboardMain))
            } else {
                val bar = b.keyboardTopBarV2.binding.topbarPrediction
                assertInside(service, listOf(b.keyboardTopBarV2.binding.ivAppIconV2, bar.fixPill, bar.suggestFirst, bar.suggestSecond, bar.suggestThird, bar.microphoneFrame, b.keyboardMain))
            }
            // A touch on the first key row lands on its key, not on a bar.
            touchKey('q'.code, service)
            waitFor { text.text.toString().equals("q", ignoreCase = true) }
            save("keyboard-$version", windowOf(service))
            if (version == "v2") {
                // The app icon opens the tools menu in place of the keys.
                touch(b.keyboardTopBarV2.binding.ivAppIconV2, service)
                val menu = b.keyboardMainMenuV2.binding!!
                assertInside(service, listOf(menu.cardFixGrammar, menu.cardParaphrase, menu.cardShorter, menu.cardLonger, menu.cardHumanize, menu.cardComposeEmail, menu.cardTranslate))
                save("keyboard-v2-menu", windowOf(service))
            }
            service.onDestroy()
        }
    }

    @Test
    fun aTappedSuggestionInTheV2BarReplacesTheWord() {
        RemoteConfigs.keyboardVersion.served = "v2"
        val text = field()
        val b = openWindow(text)
        waitFor { ime.keyboard?.getShiftState() == 1 }
        type("helo wor")
        val word = b.keyboardTopBarV2.getSuggestionTextViews()[0]
        waitFor { word.text.isNotEmpty() }
        val suggestion = word.text.toString()
        touch(word)
        waitFor { text.text.toString() == "Helo $suggestion " }
    }

    @Test
    fun theV1TopBarTakesATouch() {
        val text = field()
        val b = openWindow(text)
        val bar = b.keyboardTopBar.binding
        // Free tries: the store opens for a user who is not premium.
        bar.tvFreeTrials.performClick()
        assertNotNull(shadowOf(ime).nextStartedActivity)
        // A touch on the search field: the keys type into it, and back returns them to the field.
        touch(bar.keyboardInputView.getEditText())
        type("cat")
        assertEquals("cat", bar.keyboardInputView.getContent().lowercase())
        assertEquals("", text.text.toString())
        touch(bar.flBack)
        // Back shows the bar's menu: the free tries and the setting button.
        assertInside(ime, listOf(bar.tvFreeTrials, bar.flSetting, bar.flSwitchToText))
        type("dog")
        waitFor { text.text.toString().lowercase() == "dog" }
    }

    @Test
    fun anEmojiSuggestionGoesIntoTheFieldAndTheEmojiKeyOpensThePicker() {
        val text = field()
        val b = openWindow(text)
        type("big smile")
        waitFor { b.tvEmojiFirst.isShown && b.tvEmojiFirst.text.isNotEmpty() }
        val emoji = b.tvEmojiFirst.text.toString()
        touch(b.tvEmojiFirst)
        waitFor { text.text.toString().endsWith(emoji) }

        touchKey(-6)
        // The picker shows after a short delay, in place of the keys.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitFor { ime.emojiPicker?.isShown == true }
        assertInside(ime, listOf(ime.emojiPicker!!))
        assertFalse(b.keyboardMain.isShown)
    }

    @Test
    fun theSetupScreensHeightHapticAndDoubleSpaceReachTheKeys() {
        val text = field()
        val b = openWindow(text)
        val normal = ime.keyboard!!.keys.first { it.code == 'q'.code }.height
        // The setup screen stores TALL; the next input builds taller keys.
        GlobalContext.get().get<BaseSharePreference>().putValue(SharedPreferenceKey.STRING_KEYBOARD_CONFIG_SIZE, "TALL")
        startInput(text, InputType.TYPE_CLASS_TEXT)
        waitFor { ime.keyboard!!.keys.first { it.code == 'q'.code }.height > normal }
        // A touched key gives haptic feedback (on by default).
        touchKey('s'.code)
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(b.keyboardMain).lastHapticFeedbackPerformed())
        // Two spaces after a word end the sentence (on by default).
        type("ee you  ")
        waitFor { text.text.toString().lowercase() == "see you. " }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkModeGivesDarkKeysUnderLightLabels() {
        KeyboardDarkModeUtils.saveDarkMode(app, true)
        val b = openWindow(field())
        val key = ime.keyboard!!.keys.first { it.code == 'q'.code }
        val keys = Bitmap.createBitmap(b.keyboardMain.width, b.keyboardMain.height, Bitmap.Config.ARGB_8888)
        b.keyboardMain.draw(Canvas(keys))
        // The key's face beside its label, and the labels' colour.
        val face = keys.getPixel(key.x + key.width / 5, key.y + key.height / 2)
        assertTrue(Color.luminance(face) < 0.3f)
        assertTrue(Color.luminance(ThemeUtils.getTextColor(ime)) > 0.7f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSetupScreensDarkModeRestylesTheRunningKeyboard() {
        val b = openWindow(field())
        val key = ime.keyboard!!.keys.first { it.code == 'q'.code }
        fun face() = Bitmap.createBitmap(b.keyboardMain.width, b.keyboardMain.height, Bitmap.Config.ARGB_8888)
            .also { b.keyboardMain.draw(Canvas(it)) }.getPixel(key.x + key.width / 5, key.y + key.height / 2)
        assertTrue(Color.luminance(face()) > 0.7f)
        // Keyboard setup, opened from the sidebar; the user taps its dark mode On, then Off.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ConfirmClickListener(20, main, SidebarItem.AI_KEYBOARD).run()
        shadowOf(Looper.getMainLooper()).idle()
        val setup = (main.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        val chips = setup.requireView().findViewById<RecyclerView>(R.id.rvDarkMode)
        for ((mode, dark) in listOf(KeyboardDarkMode.ON to true, KeyboardDarkMode.OFF to false)) {
            chips.findViewHolderForAdapterPosition(mode.ordinal)!!.itemView.performClick()
            waitFor { (Color.luminance(face()) < 0.3f) == dark }
            assertEquals(dark, Color.luminance(ThemeUtils.getTextColor(ime)) > 0.7f)
        }
    }

    private fun save(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(File("target/screens").apply { mkdirs() }, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
