/*
 * Binds a keyboard service subclass, whose input connection and editor info the test sets, to
 * EditText fields in a plain activity. Touches on its GmKeyboardView reach the service's
 * onKeyEvent through a listener and land as text in the field. The tests cover typing with shift,
 * symbol pages and word prediction, a long-press accent pick, and an enter key that runs the
 * editor's Next action. Keys are found by code on the service's current keyboard, so each page
 * switch must complete before that page's keys are tapped.
 */
package com.android.gmkeyboard.core

import android.os.SystemClock
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import com.android.gmkeyboard.databinding.KeyboardMainMiniBinding
import com.android.gmkeyboard.main.GmKeyboardView
import com.android.ngram_text_prediction.WordPredictor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.KeyActionListener

/**
 * Types on the keyboard view the way a user does (a touch down and up on each key), through the
 * service's key handling into another app's text field, then asks the prediction databases about
 * what was typed.
 */
@RunWith(RobolectricTestRunner::class)
class BaseKeyboardIMETest {

    /** The service as a host app binds it: its field's connection and editor info. */
    class FieldIme : BaseKeyboardIME<KeyboardMainMiniBinding>() {
        /**
         * Set by the test and returned to the base class; it is null until set.
         */
        var connection: InputConnection? = null
        var editorInfo: EditorInfo? = null
        override fun createBinding() = KeyboardMainMiniBinding.inflate(LayoutInflater.from(this))
        override fun getCurrentInputConnection() = connection
        override fun getCurrentInputEditorInfo() = editorInfo
        /**
         * Keeps the view's keyboard in step with the service's current one. tap reads key
         * positions from the service's keyboard while the view hit-tests its own, so the two must
         * match after every page switch.
         */
        override fun onKeyboardChanged() {
            getCurrentKeyboard()?.let { binding?.rootView?.setKeyboard(it) }
        }
    }

    /**
     * Touches the centre of the first key with the given code; first throws if the current page
     * has no such key. No looper idle separates down and up, so no long-press timer can fire
     * between them.
     */
    private fun tap(view: GmKeyboardView, ime: FieldIme, code: Int) {
        val key = ime.getCurrentKeyboard()!!.keys.first { it.code == code }
        val x = key.x + key.width / 2f
        val y = key.y + key.height / 2f
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Each character's code is used as the key code, so only characters with a key on the current
     * page can be typed this way.
     */
    private fun type(view: GmKeyboardView, ime: FieldIme, text: String) = text.forEach { tap(view, ime, it.code) }

    @Test
    fun typesIntoAnotherAppsFieldAndPredicts() {
        val ime = Robolectric.buildService(FieldIme::class.java).create().get()
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val field = EditText(app)
        app.setContentView(field)
        field.requestFocus()
        val info = EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT }
        // The host delivers the key events the keyboard sends (delete, enter) to its focused field.
        ime.connection = object : android.view.inputmethod.InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            override fun sendKeyEvent(event: android.view.KeyEvent) = field.dispatchKeyEvent(event)
        }
        ime.editorInfo = info
        ime.onStartInput(info, false)
        val view = ime.onCreateInputView() as GmKeyboardView
        // Checks that the view picked up a positive key text size.
        assertEquals(true, view.keyTextSize > 0)
        // Unspecified measure specs let the view take its keyboard's own size, and the layout
        // gives the keys the real coordinates the touch events aim at.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // Routes key codes to onKeyEvent, presses to onKeyPreview and swipes to cursor moves, so
        // every tap goes through the service's key handling.
        view.setMOnKeyboardActionListener(object : KeyActionListener {
            override fun onKey(code: Int, fromRepeat: Boolean) = ime.onKeyEvent(code, fromRepeat)
            override fun onKeyPressed(code: Int) = ime.onKeyPreview(code)
            override fun onRelease() {}
            override fun onCancel() {}
            override fun onSwipeLeft() = ime.onCursorLeft()
            override fun onSwipeRight() = ime.onCursorRight()
        })

        // The misspellings "helo" and "wrld" are typed as-is; the predictor below is asked to
        // correct them.
        type(view, ime, "helo wrld ")
        assertEquals("helo wrld ", field.text.toString())

        // Shift makes the next letter a capital, then turns itself off.
        tap(view, ime, -1)
        type(view, ime, "hi")
        // Shift capitalised only the "H"; the "i" stays lower case.
        assertEquals("helo wrld Hi", field.text.toString())

        // ?123 opens the symbols, =\< the second symbols page, ABC the letters again.
        tap(view, ime, -2)
        type(view, ime, "1!")
        // On the symbols page, -1 is the "=\<" key, which opens the second page where € sits.
        tap(view, ime, -1)
        tap(view, ime, '€'.code)
        // -2 returns to the letters. The "a" typed next is removed by -5, delete, so the expected
        // text ends with €.
        tap(view, ime, -2)
        type(view, ime, "a")
        tap(view, ime, -5)
        // Idling runs anything the field posts after the delete before the text is read.
        ShadowLooper.idleMainLooper()
        assertEquals("helo wrld Hi1!€", field.text.toString())

        val predictor = WordPredictor(ime)
        // correctEnWord maps each misspelt word to its fix.
        assertEquals("hello", predictor.correctEnWord("helo"))
        assertEquals("world", predictor.correctEnWord("wrld"))
        assertEquals("hello", predictor.predict("helo").first())
        // predict on an unfinished word puts the completion first, while text that ends in a space
        // yields next words, here exactly these three in this order.
        assertEquals(listOf("is", "of", "and"), predictor.predict("hello world "))
    }

    @Test
    fun longPressShowsAccentsAndCommitsTheChosenOne() {
        val ime = Robolectric.buildService(FieldIme::class.java).create().get()
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val field = EditText(app)
        val info = EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT }
        // A plain connection, with no key-event forwarding: this test only commits text.
        ime.connection = field.onCreateInputConnection(info)
        ime.editorInfo = info
        ime.onStartInput(info, false)
        val view = ime.onCreateInputView() as GmKeyboardView
        // Shown in the keyboard window, the view gets its timers (long press, repeat).
        app.setContentView(android.widget.LinearLayout(app).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(field)
            addView(view)
        })
        // Runs the layout pass, so keys have positions before the touch.
        ShadowLooper.idleMainLooper()
        view.setMOnKeyboardActionListener(object : KeyActionListener {
            override fun onKey(code: Int, fromRepeat: Boolean) = ime.onKeyEvent(code, fromRepeat)
            override fun onKeyPressed(code: Int) {}
            override fun onRelease() {}
            override fun onCancel() {}
            override fun onSwipeLeft() {}
            override fun onSwipeRight() {}
        })

        val key = ime.getCurrentKeyboard()!!.keys.first { it.code == 'e'.code }
        val x = key.x + key.width / 2f
        val y = key.y + key.height / 2f
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Advances the main-looper clock past the long-press timeout while the finger is still
        // down, so the long press fires and offers the accents.
        ShadowLooper.idleMainLooper(GmKeyboardView.longPressTimeout.toLong() + 50, java.util.concurrent.TimeUnit.MILLISECONDS)
        view.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0))

        // Any of the five accents is accepted, since the one under the unmoved finger depends on
        // the popup's layout.
        assertEquals(true, field.text.toString() in listOf("è", "é", "ê", "ë", "ē"))
    }

    @Test
    fun enterOnANextFieldMovesOnWithoutALineBreakInTheFieldLeft() {
        val ime = Robolectric.buildService(FieldIme::class.java).create().get()
        val app = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val first = EditText(app)
        val second = EditText(app)
        app.setContentView(android.widget.LinearLayout(app).apply { addView(first); addView(second) })
        first.requestFocus()
        val firstInfo = EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT; imeOptions = EditorInfo.IME_ACTION_NEXT }
        val secondInfo = EditorInfo().apply { inputType = InputType.TYPE_CLASS_TEXT }
        // The host moves focus to the next field on Next and binds the keyboard to it.
        var action = EditorInfo.IME_ACTION_NONE
        // The connection is built with a blank EditorInfo; the Next action comes from
        // ime.editorInfo set below.
        ime.connection = object : android.view.inputmethod.InputConnectionWrapper(first.onCreateInputConnection(EditorInfo()), true) {
            // Plays the host: records the action, moves focus, and rebinds the service to the
            // second field with its own info.
            override fun performEditorAction(editorAction: Int): Boolean {
                action = editorAction
                second.requestFocus()
                ime.connection = second.onCreateInputConnection(EditorInfo())
                ime.editorInfo = secondInfo
                return true
            }
        }
        ime.editorInfo = firstInfo
        ime.onStartInput(firstInfo, false)
        ime.onCreateInputView()

        // -4 is the action key, the one the layout shows with the editor's action icon.
        ime.onKeyEvent(-4, false)

        assertEquals(EditorInfo.IME_ACTION_NEXT, action)
        // Both fields stay empty, so the key ran Next instead of inserting a line break into
        // either field.
        assertEquals("", first.text.toString())
        assertEquals("", second.text.toString())
    }
}
