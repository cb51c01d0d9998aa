/*
 * Holds a list of items and a list of text segments. getIntervals maps the range from start to
 * scrollLeft onto index pairs through the segments, and equality compares only the items, in
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

public final class SegmentList {
    public static final Logger2 LOG = ClassInitHelper.loggerFor(SegmentList.class);

    public int version;
    public ArrayList items;
    public ArrayList segments;

    /**
     * The segments must be in ascending order of bounds.start, because the loop stops at the first
     * segment that begins at or after scrollLeft.
     */
    public final int[][] getIntervals(int start, int scrollLeft) {
        LinkedList linked = new LinkedList();
        for (TextSegment it : (ArrayList<TextSegment>) segments) {
            int leftSide = it.bounds.start;
            int rightSide = leftSide + it.length();
            // Skips segments that end before the range starts.
            if (start > rightSide) {
                continue;
            }
            if (scrollLeft <= leftSide) {
                break;
            }
            // Example: a segment at 10 with length 8 ends at 18. For the range 12 to 20 this gives
            // x=12, y=18 and d=6.
            int x = Math.max(leftSide, start);
            int y = Math.min(rightSide, scrollLeft);
            int d = y - x;
            if (x > y) {
                continue;
            }
            // A wide segment counts two units per mapped index, so in the example the pair spans
            // d/k = 3 indices from astart, using integer division.
            int k = it.wide ? 2 : 1;
            int astart = BoolHasher.mapOffset(x, leftSide, k, it.baseIndex());
            int bstart = astart + d / k;
            int[] pair = new int[]{astart, bstart};
            linked.add(pair);

        }
        // Returns one int pair per overlapping segment, in segment order. The result is empty if
        // none overlap.
        return (int[][]) linked.toArray(new int[linked.size()][]);
    }


    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SegmentList)) return false;
        SegmentList oss = (SegmentList) obj;
        int length = oss.items.size();
        if (length != items.size()) return false;
        for (int m = 0; m < length; m++) {
            if (!oss.items.get(m).equals(items.get(m))) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses only the item count, which fits equals because equal lists have the same size.
        return items.size();
    }
}
