package ai.fenribex.grammargpt.ext

import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun safeClickIgnoresASecondClickWithin400ms() {
        val first = View(context)
        val second = View(context)
        var clicks = 0
        first.setOnSafeClickListener { clicks++ }
        second.setOnSafeClickListener { clicks++ }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))

        first.performClick()
        second.performClick() // shared guard: still inside the window
        assertEquals(1, clicks)

        ShadowSystemClock.advanceBy(Duration.ofMillis(401))
        second.performClick()
        assertEquals(2, clicks)
        assertEquals(SystemClock.elapsedRealtime(), unnamed.ClickGuard.lastClickTime)
    }

    @Test
    fun maxLengthCutsTypedText() {
        val edit = EditText(context)
        edit.setMaxLength(5)
        edit.setText("grammar check")
        assertEquals("gramm", edit.text.toString())
        edit.setMaxLength(0)
        edit.setText("")
        assertEquals("", edit.text.toString())
    }

    @Test
    fun verticalPaddingSetsTopAndBottomApart() {
        val view = View(context)
        view.setVerticalPadding(4, 9)
        assertEquals(listOf(0, 4, 0, 9), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }
}
