package ai.fenribex.grammargpt.core.ui.view

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.RevealCompletionCallback
import unnamed.RevealTarget
import java.util.concurrent.TimeUnit

/**
 * The keyboard's fix-grammar reveal: the sweep plays over the corrected text, the text ignores
 * touches while it plays, and at the end the overlay goes away and the keyboard is told. A reveal
 * started again before the overlay is laid out replaces the first.
 */
@RunWith(RobolectricTestRunner::class)
class GrammarRevealViewTest {

    private fun touch(view: View): Boolean {
        val t = SystemClock.uptimeMillis()
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    }

    @Test
    fun revealPlaysOverTheTextThenEndsAndTellsTheKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val text = View(activity)
        val reveal = GrammarRevealView(activity, null)
        activity.setContentView(FrameLayout(activity).apply {
            addView(text, FrameLayout.LayoutParams(400, 100))
            addView(reveal, FrameLayout.LayoutParams(400, 100))
        })
        // Shown once before, so the overlay has its size when the reveal starts.
        reveal.visibility = View.VISIBLE
        ShadowLooper.idleMainLooper()
        val events = mutableListOf<String>()

        reveal.show(Color.WHITE, listOf(RevealTarget(text, true, 0.45f)), object : RevealCompletionCallback {
            override fun onAnimationFinished() {
                events += "finished"
            }
        })
        assertEquals(View.VISIBLE, reveal.visibility)
        assertEquals(View.LAYER_TYPE_HARDWARE, text.layerType)
        assertEquals(true, touch(text))

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(listOf("finished"), events)
        assertEquals(View.GONE, reveal.visibility)
        assertEquals(View.LAYER_TYPE_NONE, text.layerType)
        assertEquals(false, touch(text))
    }

    @Test
    fun aRevealStartedAgainBeforeLayoutReplacesTheFirst() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val first = View(activity)
        val second = View(activity)
        val reveal = GrammarRevealView(activity, null)
        activity.setContentView(FrameLayout(activity).apply {
            addView(first, FrameLayout.LayoutParams(400, 100))
            addView(second, FrameLayout.LayoutParams(400, 100))
            addView(reveal, FrameLayout.LayoutParams(400, 100))
        })
        val events = mutableListOf<String>()
        val callback = object : RevealCompletionCallback {
            override fun onAnimationFinished() {
                events += "finished"
            }
        }

        // Both start while the overlay is still unsized, so each waits for the layout pass.
        reveal.show(Color.WHITE, listOf(RevealTarget(first, true, 0.45f)), callback)
        reveal.show(Color.WHITE, listOf(RevealTarget(second, true, 0.45f)), callback)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        // One reveal ran and ended, and the first target's mask went with it.
        assertEquals(listOf("finished"), events)
        assertEquals(View.LAYER_TYPE_NONE, first.layerType)
    }
}
