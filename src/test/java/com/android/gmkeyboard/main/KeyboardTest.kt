package com.android.gmkeyboard.main

import androidx.test.core.app.ApplicationProvider
import com.android.gmkeyboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun parsesTheKeyLayouts() {
        val letters = Keyboard(context, R.xml.keys_letters_qwerty, 3, null)
        assertEquals(4, letters.rows.size)
        assertEquals("qwertyuiop", letters.rows[0].keys.joinToString("") { it.label })
        val codes = letters.keys.map { it.code }
        assertTrue(codes.containsAll(listOf('q'.code, -1, -5, -2, 32, -4)))
        // The action key shows the icon of the editor's action; the width of a row is the screen's.
        assertNotNull(letters.keys.first { it.code == -4 }.icon)
        assertEquals(context.resources.displayMetrics.widthPixels, letters.totalWidth)
        assertEquals(4 * letters.rows[0].height, letters.totalHeight)

        val symbols = Keyboard(context, R.xml.keys_symbols, 0, null)
        assertEquals(-1, symbols.keys.first { it.label == "=\\<" }.code)
        assertTrue(symbols.keys.any { it.code == '?'.code })
        val shifted = Keyboard(context, R.xml.keys_symbols_shift, 0, null)
        assertTrue(shifted.keys.any { it.label == "€" })
        val numbers = Keyboard(context, R.xml.keys_number, 0, null)
        assertEquals("1234567890", numbers.keys.map { it.label }.filter { it.length == 1 && it[0].isDigit() }.joinToString(""))
    }

    @Test
    fun keyboardColoursFollowItsOwnDarkModeSetting() {
        com.android.gmkeyboard.utils.KeyboardDarkModeUtils.saveDarkMode(context, true)
        assertTrue(unnamed.ThemeUtils.isDarkTheme(context))
        com.android.gmkeyboard.utils.KeyboardDarkModeUtils.saveDarkMode(context, false)
        assertEquals(false, unnamed.ThemeUtils.isDarkTheme(context))
        com.android.gmkeyboard.utils.KeyboardDarkModeUtils.saveFollowSystem(context)
        assertEquals(false, unnamed.ThemeUtils.isDarkTheme(context))
    }
}
