/*
 * A LinearLayoutManager for a MaterialCalendar that reserves extra layout space on both sides,
 * equal to the width or height of calendar.j. It also scrolls to a position with a
 * PositionSmoothScroller.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarLayoutManager extends LinearLayoutManager {
    public final MaterialCalendar calendar;
    public final int orientation;

    /**
     * layoutOrientation goes to LinearLayoutManager with reverse layout turned off. The separate
     * orientation field only picks which dimension calculateExtraLayoutSpace reads.
     */
    public CalendarLayoutManager(MaterialCalendar materialCalendar, int layoutOrientation, int orientation) {
        super(layoutOrientation, false);
        this.calendar = materialCalendar;
        this.orientation = orientation;
    }

    @Override
    public final void calculateExtraLayoutSpace(RecyclerState state, int[] extraSpace) {
        int i = this.orientation;
        MaterialCalendar materialCalendar = this.calendar;
        // Orientation 0 uses the width and any other value uses the height. Index 0 (start) and
        // index 1 (end) both get the same amount.
        if (i == 0) {
            extraSpace[0] = materialCalendar.j.getWidth();
            extraSpace[1] = materialCalendar.j.getWidth();
        } else {
            extraSpace[0] = materialCalendar.j.getHeight();
            extraSpace[1] = materialCalendar.j.getHeight();
        }
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerState state, int position) {
        // A new scroller is made on each call, aimed at position and then passed to
        // startSmoothScroll.
        androidx.recyclerview.widget.w scroller = new PositionSmoothScroller(recyclerView.getContext(), 0);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

}
