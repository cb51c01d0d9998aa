/*
 * A RecyclerView with an isScrollable switch that both touch hooks check first.
 */
package ai.fenribex.grammargpt.core.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView whose scrolling can be switched off (touches are then ignored). */
class ScrollableRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    var isScrollable = true

    /**
     * When the switch is false, && skips super entirely, so the list neither takes touches from
     * its children nor scrolls.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = isScrollable && super.onInterceptTouchEvent(e)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean = isScrollable && super.onTouchEvent(e)
}
