/*
 * Parses the keyboard XML layouts and checks their row count, labels, key codes and sizes. It
 * checks that the keyboard's own dark-mode setting decides ThemeUtils.isDarkTheme. It also drives
 * a GmKeyboardView with hand-built multi-touch events to check that a plain tap after a two-finger
 * gesture on the space bar is still typed.
 */
package com.android.gmkeyboard.main

import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.android.gmkeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.KeyActionListener

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun parsesTheKeyLayouts() {
        val letters = Keyboard(context, R.xml.keys_letters_qwerty, 3, null)
        // Four rows, the first holding the qwerty letters in order.
        assertEquals(4, letters.rows.size)
        assertEquals("qwertyuiop", letters.rows[0].keys.joinToString("") { it.label })
        val codes = letters.keys.map { it.code }
        // The special codes used by the service tests: -1 shift, -5 delete, -2 symbols, 32 space
        // and -4 action.
        assertTrue(codes.containsAll(listOf('q'.code, -1, -5, -2, 32, -4)))
        // The action key shows the icon of the editor's action; the width of a row is the screen's.
        assertNotNull(letters.keys.first { it.code == -4 }.icon)
        // The total width equals the display width, so the layout does not depend on the view's
        // measured size.
        assertEquals(context.resources.displayMetrics.widthPixels, letters.totalWidth)
        // The total height is four times the first row's height, so all rows share that height.
        assertEquals(4 * letters.rows[0].height, letters.totalHeight)

        val symbols = Keyboard(context, R.xml.keys_symbols, 0, null)
        // On the symbols page, shift's code -1 belongs to the "=\<" key that opens the second
        // page.
        assertEquals(-1, symbols.keys.first { it.label == "=\\<" }.code)
        assertTrue(symbols.keys.any { it.code == '?'.code })
        val shifted = Keyboard(context, R.xml.keys_symbols_shift, 0, null)
        assertTrue(shifted.keys.any { it.label == "€" })
        val numbers = Keyboard(context, R.xml.keys_number, 0, null)
        // Keeps only single-digit labels, dropping the number pad's other keys, and expects them
        // in the order 1 to 9 then 0.
        assertEquals("1234567890", numbers.keys.map { it.label }.filter { it.length == 1 && it[0].isDigit() }.joinToString(""))
    }

    @Test
    fun keyboardColoursFollowItsOwnDarkModeSetting() {
        // Each saved choice overrides the system. Following the system gives light, since the test
        // configuration is not in night mode.
        com.android.gmkeyboard.utils.KeyboardDarkModeUtils.saveDarkMode(context, true)
        assertTrue(unnamed.ThemeUtils.isDarkTheme(context))
        com.android.gmkeyboard.utils.KeyboardDarkModeUtils.saveDarkMode(context, false)
        assertEquals(false, unnamed.ThemeUtils.isDarkTheme(context))
        com.android.gmkeyboard.utils.KeyboardDarkModeUtils.saveFollowSystem(context)
        assertEquals(false, unnamed.ThemeUtils.isDarkTheme(context))
    }

    @Test
    fun aKeyTappedAfterATwoFingerSpaceHoldIsTyped() {
        // The view is built on the application context with no attributes and is never laid out;
        // touches are hit-tested against the keyboard set on it.
        val view = GmKeyboardView(context, null)
        val letters = Keyboard(context, R.xml.keys_letters_qwerty, 3, null)
        view.setKeyboard(letters)
        val typed = ArrayList<Int>()
        view.setMOnKeyboardActionListener(object : KeyActionListener {
            override fun onKey(code: Int, fromRepeat: Boolean) { typed.add(code) }
            override fun onKeyPressed(code: Int) {}
            override fun onRelease() {}
            override fun onCancel() {}
            override fun onSwipeLeft() {}
            override fun onSwipeRight() {}
        })
        // Touches land vertical_correction higher on the keys than the finger.
        val correction = context.resources.getDimension(R.dimen.vertical_correction).toInt()
        // Shifts y by the correction so the point the view hit-tests is the key's centre.
        fun centre(code: Int) = letters.keys.first { it.code == code }.let {
            MotionEvent.PointerCoords().apply { x = it.x + it.width / 2f; y = it.y + it.height / 2f - correction }
        }
        // Builds a multi-pointer event at time 0, with pointer ids 0, 1 and so on in the order of
        // the coordinates given.
        fun event(action: Int, vararg at: MotionEvent.PointerCoords) = MotionEvent.obtain(
            0L, 0L, action, at.size,
            Array(at.size) { i -> MotionEvent.PointerProperties().apply { id = i } }, arrayOf(*at),
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        val space = centre(32)
        val a = centre('a'.code)
        val q = centre('q'.code)
        // Space held, a second finger on "a", then both lifted.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, space))
        // Pointer index 1 in the action bits marks the second pointer, on "a", as the one going
        // down.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), space, a))
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), space, a))
        view.onTouchEvent(event(MotionEvent.ACTION_UP, space))
        // The next tap types its key.
        typed.clear()
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, q))
        view.onTouchEvent(event(MotionEvent.ACTION_UP, q))
        // Only "q" is typed, so the gesture left no state that drops or changes the next tap.
        assertEquals(listOf('q'.code), typed)
    }
}
