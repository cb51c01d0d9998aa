/*
 * Exercises view extension functions under Robolectric: a click guard shared across views, a
 * maximum input length, vertical padding, collapse and expand height animations, and scrolling a
 * list so an item lands at an offset. The animations are stepped by calling getTransformation with
 * chosen times rather than by running a clock. The scroll test lays out a real list in an activity
 * and idles the main looper for five seconds so the smooth scroll can finish. The scroll check
 * runs twice: once for this package's extension and once for the core one imported under an alias.
 */
package ai.fenribex.grammargpt.ext

import ai.fenribex.grammargpt.core.common.ext.smoothScrollToPositionWithOffset as coreSmoothScrollToPositionWithOffset
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        // Advancing the clock 5 seconds first puts it well past any earlier click time, so the
        // first click clears the 400 ms guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))

        first.performClick()
        second.performClick() // shared guard: still inside the window
        assertEquals(1, clicks)

        // 401 ms is one past the 400 ms window, so the second view's click now counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(401))
        second.performClick()
        assertEquals(2, clicks)
        // The guard stores the time of the last accepted click on the shared ClickGuard object, in
        // elapsedRealtime units.
        assertEquals(SystemClock.elapsedRealtime(), unnamed.ClickGuard.lastClickTime)
    }

    @Test
    fun maxLengthCutsTypedText() {
        val edit = EditText(context)
        // setMaxLength(5) keeps only the first five characters of any text set afterwards, so
        // "grammar check" becomes "gramm".
        edit.setMaxLength(5)
        edit.setText("grammar check")
        assertEquals("gramm", edit.text.toString())
        // A zero limit is applied and then empty text is set, which stays empty.
        edit.setMaxLength(0)
        edit.setText("")
        assertEquals("", edit.text.toString())
    }

    @Test
    fun verticalPaddingSetsTopAndBottomApart() {
        val view = View(context)
        // Left and right stay at 0, while the first argument sets the top and the second sets the
        // bottom.
        view.setVerticalPadding(4, 9)
        assertEquals(listOf(0, 4, 0, 9), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }

    /** A 200 px high child laid out in a 100 px wide parent; at mdpi each animation runs 200 ms. */
    private fun laidOutChild(): View {
        val parent = FrameLayout(context)
        val child = View(context).apply { minimumHeight = 200 }
        parent.addView(child, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200))
        // Exact specs of 100 by 200 give the child its 200 px measured height before any animation
        // reads it.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 100, 200)
        return child
    }

    @Test
    fun collapseCallsBackWhenTheViewIsHidden() {
        val view = laidOutChild()
        var ended = 0
        // collapse attaches an animation to the view, and the callback has not run yet.
        view.collapse { ended++ }
        assertEquals(0, ended)

        // The attached animation is stepped by hand: the first getTransformation call at 1000
        // fixes its start time, so 1100 falls halfway through the 200 ms and 1200 at its end.
        val animation = view.animation
        animation.getTransformation(1_000L, Transformation()) // first frame
        animation.getTransformation(1_100L, Transformation()) // half way
        assertEquals(0, ended)
        // Midway through, the view stays VISIBLE; only the last frame sets it to GONE and fires
        // the callback once.
        assertEquals(View.VISIBLE, view.visibility)

        animation.getTransformation(1_200L, Transformation()) // last frame
        assertEquals(1, ended)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun expandCallsBackWhenTheViewHasItsFullHeight() {
        val view = laidOutChild()
        // The view starts out GONE, the state a hidden view would be in before expanding.
        view.visibility = View.GONE
        var ended = 0
        view.expand { ended++ }
        assertEquals(0, ended)

        val animation = view.animation
        animation.getTransformation(1_000L, Transformation()) // first frame
        animation.getTransformation(1_100L, Transformation()) // half way
        assertEquals(0, ended)
        // Halfway through, the height in the layout params lies strictly between 0 and the full
        // 200.
        assertTrue(view.layoutParams.height in 1 until 200)

        animation.getTransformation(1_200L, Transformation()) // last frame
        assertEquals(1, ended)
        // At the end, the height goes back to WRAP_CONTENT rather than staying at the fixed 200
        // px.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.layoutParams.height)
    }

    /** 30 rows of 100 px in a 400 px high list, laid out in an activity. */
    private fun laidOutList(): RecyclerView {
        // setup() takes the activity through to resumed, which gives the list a window to lay out
        // in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 30
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    // Every row is a plain View fixed at 100 px high, so item tops are 100 px
                    // apart.
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400))
        // Idling runs the pending layout pass, so the first rows are attached before any scroll
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun smoothScrollWithOffsetLeavesTheItemOffsetBelowTheTop() {
        val list = laidOutList()
        // Item 10 starts at 1000 px, so putting its top 30 px down needs a 970 px scroll, well
        // within the 2600 px that 3000 px of content allows in a 400 px view.
        list.smoothScrollToPositionWithOffset(10, 30)
        // Five seconds of looper time let the smooth scroll run to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(30, list.layoutManager!!.findViewByPosition(10)!!.top)

        // A second list is laid out fresh, so the core variant also starts from the top.
        val coreList = laidOutList()
        coreList.coreSmoothScrollToPositionWithOffset(10, 30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(30, coreList.layoutManager!!.findViewByPosition(10)!!.top)
    }
}
